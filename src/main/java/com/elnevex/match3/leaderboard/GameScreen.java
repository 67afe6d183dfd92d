/*
 * Plays one match-3 level. buildUi creates a Board for the level set through setLevel and applies
 * and consumes the boosters set through setBoosters. It then hands the board and stage to a
 * LevelLayout that builds the playing field. pauseGame and refreshState toggle the board's paused
 * flag, the music and the level timer together, and the pause button and Back both lead to them.
 * As the LevelHost, the screen exposes its LevelLayout to the core code.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.LevelHost;
import com.elnevex.match3.core.LevelLayout;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.utils.GameDataManager;

import java.util.List;

/**
 * 游戏界面
 * */
public final class GameScreen extends BaseScreen implements LevelHost {
	LevelLayout controller;
	Board gameModel;
	Actor pauseButton;
	/**
	 * Read when buildUi runs, so setLevel has to be called before the screen is built for the
	 * choice to apply.
	 */
	int level = 1;

	Label fpsLabel;

	public OrthographicCamera camera;
	public Box2DDebugRenderer debugRenderer = new Box2DDebugRenderer();

	/**
	 * May be null or empty, in which case no booster is applied.
	 */
	List<BoosterType> boosters;

	/**
	 * Linear scan of the list. The caller must ensure boosters is not null, as buildUi does.
	 */
	private boolean hasBooster(BoosterType type) {
		boolean r = false;
		for (BoosterType boosterType : boosters) {
			if (boosterType == type) {
				r = true;
				break;
			}
		}
		return r;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setBoosters(List<BoosterType> boosters) {
		this.boosters = boosters;
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void buildUi() {
		// Cleared so that onUpdate() creates a new label after each load.
		fpsLabel = null;

		gameModel = new Board(this, level);
		// True only when this level equals the unlocked level stored in GameDataManager. For
		// example, with 5 stored, playing level 3 sets it false.
		gameModel.playingUnlockedLevel = (level == GameDataManager.getInstance()
				.getUnlockedLevel());

		if (boosters != null && boosters.size() > 0) {

			// Each booster type present turns on its flag and consumes one from GameDataManager.
			// Duplicates in the list still consume only once, because hasBooster checks presence.
			if (hasBooster(BoosterType.reflectLine)) {
				gameModel.useReflectLine = true;
				GameDataManager.getInstance().consumeBooster(
						BoosterType.reflectLine);
			}
			if (hasBooster(BoosterType.addMoves)) {
				gameModel.useAddMoves = true;
				GameDataManager.getInstance().consumeBooster(
						BoosterType.addMoves);
			}
			if (hasBooster(BoosterType.addTimes)) {
				gameModel.useAddTimes = true;
				GameDataManager.getInstance().consumeBooster(
						BoosterType.addTimes);
			}
			if (hasBooster(BoosterType.colorBrush)) {
				gameModel.useColorBrush = true;
				GameDataManager.getInstance().consumeBooster(
						BoosterType.colorBrush);
			}
		}

		// The game.xml layout is added to the stage before buildLayout runs, and the pause button
		// after both, so the button is drawn on top.
		controller = new LevelLayout(gameModel, stage);
		Group layout = UIFactory.createGroup("ui/screen/game.xml");
		stage.addActor(layout);

		controller.buildLayout();// 构建界面

		/* 暂停按钮 */
		pauseButton = UIFactory.createActor("pause");
		stage.addActor(pauseButton);

		// A 9x16 world-unit camera centred at (4.5, 8) spans x 0 to 9 and y 0 to 16.
		camera = new OrthographicCamera(9f, 16f);
		camera.position.set(4.5f, 8f, 0);
		camera.update();
	}

	@Override
	protected final void onBackPressed() {
		// pauseGame() sets paused and refreshState() clears it,
		// so Back toggles between the two.
		if (!gameModel.paused)
		{
			pauseGame();
		} else {
			refreshState();
			controller.infoPanel.hidePauseDialog();
		}
	}

	@Override
	protected final void bindEvents() {
		pauseButton.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x,
					final float y) {
				AudioManager.playSound("sound.button.click");
				pauseGame();
				super.clicked(event, x, y);
			}
		});
	}

	@Override
	protected final void playMusic() {
		// The second background track plays when the pass condition is already met.
		if (gameModel.passCondition.isDown())// 条件达成
		{
			AudioManager.playMusic("music.game.bg2");
		} else {
			AudioManager.playMusic("music.game.bg");
		}
	}

	@Override
	protected final void onUpdate(float deltaTime) {
		super.onUpdate(deltaTime);

		if (GameConfig.showFps) {
			// Created on the first frame with showFps on, placed at (20, 20), then given the
			// current frame rate every frame.
			if (fpsLabel == null) {
				fpsLabel = ActorUtils.createLabel("size32", "",
						Color.WHITE);
				fpsLabel.setPosition(20, 20);
				stage.addActor(fpsLabel);
			}

			fpsLabel.setText("fps:" + Gdx.graphics.getFramesPerSecond());
		}
	}

	@Override
	public final void refreshState() {
		AudioManager.resumeMusic();
		gameModel.paused = false;
		// The timer can be null, so both pause and resume check it before touching it.
		if (gameModel.timer != null) {
			gameModel.timer.start();// 开启计时器
		}
	}

	public final void pauseGame() {
		AudioManager.pauseMusic();

		// The paused flag is set before the dialog opens, so onBackPressed treats the next Back as
		// a resume.
		gameModel.paused = true;
		if (gameModel.timer != null) {
			gameModel.timer.stop();// 暂停计时器
		}
		controller.infoPanel.showPauseDialog();

	}

	@Override
	public final LevelLayout getLayout() {
		return controller;
	}
}
