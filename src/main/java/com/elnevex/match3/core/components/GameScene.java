/*
 * Hosts one level's board: it wires the board state from the level layout to a set of controller
 * objects, then builds the physics worlds and element bodies through them. Each frame, act
 * advances scene2d actions and then, unless paused, steps both Box2D worlds, checks for game over
 * and pops matches. Board scrolling keeps the scene groups and the physics bodies in step. On
 * timed levels the countdown runs on a scheduler timer that the booster animations start.
 */
package com.elnevex.match3.core.components;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.Box2dHelper;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.LevelLayout;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.control.BoardListener;
import com.elnevex.match3.core.control.BoardLogic;
import com.elnevex.match3.core.control.BoosterAnimation;
import com.elnevex.match3.core.control.ElementListener;
import com.elnevex.match3.core.control.EntityListener;
import com.elnevex.match3.core.control.GameFlow;
import com.elnevex.match3.core.control.Lifecycle;
import com.elnevex.match3.core.control.StateCallback;
import com.elnevex.match3.core.control.event.BoosterAnimator;
import com.elnevex.match3.core.control.event.DefaultPhysicsSetup;
import com.elnevex.match3.core.control.event.DefaultStageEffects;
import com.elnevex.match3.core.control.event.GameOverChecker;
import com.elnevex.match3.core.control.event.MatchResolver;
import com.elnevex.match3.core.control.event.MatchResolver2;
import com.elnevex.match3.core.control.event.PopHandler;
import com.elnevex.match3.core.control.event.ScoreSaver;
import com.elnevex.match3.core.ui.actor.DangerLine;
import com.elnevex.match3.core.utils.TaskScheduler;

/**
 * 逻辑控制器
 * 
 *
 */

public class GameScene extends Group {
	public Group boardGroup;//游戏主场景
	public Group backgroundGroup;//背景
    public Group frontGroup;
	public DangerLine dangerLine;//危险线
	public World jarWorld;
	public World sensorWorld;
	public Body topEdgeBody;
	public Body jar1Body,jar2Body,jar3Body,jar4Body,jar5Body;

	public Board state;//游戏状态数据
	public LevelLayout context;
	public StateCallback physicsSetup;
	public BoosterAnimation boosterAnimation;
	public ElementListener elementListener;
	public BoardLogic boardLogic;
	public BoardListener boardListener;
	public GameFlow gameFlow;
	public EntityListener scoreSaver;
	public Lifecycle gameOverChecker;

	/**
	 * 随棋盘移动同步平移各棋子刚体及危险线刚体
	 */
	private void moveBodies(float delta) {
		// Visits every element in the board map, skipping null entries and elements without a
		// body; only y shifts and the angle is reset to 0. The factor 0.0125 scales screen
		// distance to body distance, so a delta of 80 moves each body by 1.0.
		for (String eleBody : state.elements.keySet()) {
			BoardElement body = state.elements.get(eleBody);
			if (body != null && body.body != null) {
				body.body.setTransform(body.body.getPosition().x,
						body.body.getPosition().y + delta * 0.0125f, 0);
			}
		}
		// The top edge body moves too, so it stays aligned with the shifted tiles.
		topEdgeBody.setTransform(topEdgeBody.getPosition().x, topEdgeBody
				.getPosition().y + delta * 0.0125f, 0);
	}

	/**
	 * Construction order matters: the three init hooks and the controller objects must all exist
	 * before gameFlow.onReady and the physics setup calls that follow, and startGame runs last.
	 */
	public GameScene(LevelLayout context) {
		this.context = context;
		this.state = context.board;

		initCollision();

		boardListener = new PopHandler(this);

		initSpawner();
		initGrid();

		physicsSetup = new DefaultPhysicsSetup(this);
		boosterAnimation = new BoosterAnimator(this);
		scoreSaver = new ScoreSaver(this);
		gameOverChecker = new GameOverChecker(this);
		
		gameFlow.onReady();
		
		physicsSetup.createWorlds();
		physicsSetup.createElementBodies();
		

		// Only timed levels get a timer. It ticks every second from 0 but is stopped at once, so
		// time runs only after playBonuses or addExtraTime starts it.
		if (state.passCondition.getTimeLimit() > 0) {
			state.timer = TaskScheduler.getInstance().createTimer();
			state.timer.clear();
			state.timer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					// Each one-second tick calls the shooter's decrementCount only while seconds
					// remain, and the warning sound plays with 1 to 14 seconds left.
					if (state.progress.getLeftTimeSeconds() > 0) {
						GameScene.this.context.shooter.decrementCount();
					}

					if (state.progress.getLeftTimeSeconds() > 0 &&
						state.progress.getLeftTimeSeconds()< 15) {
						AudioManager.playSound("sound.timewarning");
					}
				}
			}, 0, 1);
			state.timer.stop();
		}

		startGame();
	}

	/**
	 * Protected so a subclass can supply another GameFlow; it must assign gameFlow, because the
	 * constructor calls onReady on it soon after.
	 */
	protected void initGrid() {
		this.gameFlow = new DefaultStageEffects(this);
	}

	protected void updateWorld(float delta) {
		// While paused, both physics steps and the two controller callbacks are skipped. The
		// sensor world uses fewer iterations, 3 instead of 10.
		if (!state.paused) {
			jarWorld.step(delta, 10, 10);
			sensorWorld.step(delta, 3, 3);
			gameOverChecker.checkGameOver();
			boardListener.popMatches();
		}
	}

	/**
	 * Moves background and board by the same distance at 600 units per second, so a move of 300
	 * takes 0.5 seconds. judging stays false until the board animation ends; only then are bodies
	 * shifted, the optional callback run and judging turned back on.
	 */
	public final void moveBoard(final float moveDistance, final Runnable callback) {
		state.judging = false;
		float duration = Math.abs(moveDistance) / 600f;
		backgroundGroup.addAction(Actions.moveBy(0, moveDistance, duration));
		boardGroup.addAction(Actions.sequence(
				Actions.moveBy(0, moveDistance, duration), Actions.run(new Runnable() {
					@Override
					public void run() {
						moveBodies(moveDistance);
						if(callback!=null){
							callback.run();
						}
						state.judging = true;
					}
				})));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		updateWorld(delta);
	}

	protected void initSpawner() {
		this.elementListener = new MatchResolver(this);
	}

	protected void startGame() {
		boosterAnimation.playBonuses();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		Box2dHelper.useLowGravity();
		Box2dHelper.useLargeScale();
		Box2dHelper.update();
	}

	/**
	 * 时间道具
	 */
	public void addExtraTime() {
		// The timer starts only when the add-time animation finishes; levels without a time limit
		// have no timer, hence the null check.
		boosterAnimation.playAddTimes(new Runnable() {
			@Override
			public void run() {
				if (state.timer != null) {
					state.timer.start();
				}
			}
		});

	}

	protected void initCollision() {
		this.boardLogic = new MatchResolver2(this);
	}

	/**
	 * Moves the scene a fixed 0.32 down at once, with no animation and no change to judging;
	 * bodies follow by 0.32 × 0.0125 = 0.004.
	 */
	protected final void scrollDown() {
		backgroundGroup.moveBy(0, -.32f);
		boardGroup.moveBy(0, -.32f);
		moveBodies(-.32f);
	}
	
	public final void addExtraMoves() {		
		boosterAnimation.playAddMoves();
	}
}
