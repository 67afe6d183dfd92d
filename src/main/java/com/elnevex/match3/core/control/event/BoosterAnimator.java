/*
 * Plays the on-screen animations for the boosters picked before a level and applies each booster's
 * effect to the shared Board once its animation ends. Each animation clears the board's judging
 * flag when it starts and sets it again in its final run step, so the level is not judged while an
 * image is moving. playBonuses decides which animations to start and when judging resumes. The
 * add-time path also starts the level timer through its callback.
 */
package com.elnevex.match3.core.control.event;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.scene2d.actions.BezierMoveToAction;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.control.BoosterAnimation;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.JudgeResult;
import com.elnevex.match3.core.components.GameScene;

import java.util.List;

/**
 * <p>the animation of booster.</p>
 * <p>you can use booster in this game.</p>
 */
public final class BoosterAnimator implements BoosterAnimation {
	
	/**
	 * The scene whose stage hosts the booster images and whose shooter and board logic the effects
	 * act on.
	 */
	public GameScene scene;
	
	/**
	 * The scene's state, taken from it at construction; the animations here write its judging,
	 * finished, gameOverQueued and judgeResult fields.
	 */
	public Board level;
	
// ------------------------------------------------------------------------
// Constructors
// ------------------------------------------------------------------------
	
	public BoosterAnimator(GameScene view) {
		this.scene = view;
		this.level = view.state;
	}

// ------------------------------------------------------------------------
// Implements methods
// ------------------------------------------------------------------------
	
	/**
	 * animation multiple profit together.
	 */
	@Override
	public final void playBonuses() {
		// Becomes true once any booster animation starts, and is read only in the untimed branch
		// at the end.
		boolean delay = false;
		
		// the add-moves booster
		if(level.useAddMoves) {
			delay = true;
			playAddMoves();
		}
		
		// the add-time booster
		if(level.useAddTimes) {
			delay = true;
			// This callback runs after the add-time effect has been applied, and starts the timer
			// only when the level has one.
			playAddTimes(new Runnable() {

				@Override
				public void run() {
					if(level.timer != null)
						level.timer.start();
				}
				
			});
		}
		
		if(level.useColorBrush) {
			delay = true;
			// Judging stays off until the brush has recoloured the bottom elements.
			level.judging = false;
			AudioManager.playSound("sound.prop.addtime");
			final Image img = ActorUtils.createImage("game/colorBrush");
			img.setSize(300, 300);
			// Starts one image width left of the origin, at the height from getLowestElementY(), then
			// slides 900 to the right over one second after a half-second pause.
			img.setPosition(-img.getWidth(), scene.boardLogic.getLowestElementY());
			img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
			
			img.addAction(Actions.sequence(
				Actions.delay(0.5f),	
				Actions.moveBy(900, 0, 1f, Interpolation.exp5),
				Actions.run(new Runnable() {

					private Runnable callback = null;
						
					@Override
					public void run() {
						img.remove();
						// Recolours the basic elements of the three lowest occupied rows to the
						// type of the shooter's current bubble, or to ele1 when the shooter holds
						// no bubble.
						List<BoardElement> allElements = scene.boardLogic.getBottomBasicElements();
						ElementType color = ElementType.ele1;
						if(scene.context.shooter.getCurrentBubble() != null) {
							color = scene.context.shooter.getCurrentBubble().getType();
						}
						for(BoardElement element : allElements) {
							element.setType(color);
						}
						if(callback != null) {
							callback.run();
						}
						level.judging = true;
					}
					
				})
			));
			scene.getStage().addActor(img);
			
		}
		
		// delay to run the logic that count remaining time
		if(level.passCondition.getTimeLimit() > 0) {
			// On a timed level that has a timer, the timer starts and judging resumes three
			// seconds after this call, whichever boosters ran; without a timer nothing is
			// scheduled here.
			if(level.timer != null) {
				this.scene.addAction(Actions.sequence(Actions.delay(3, Actions.run(new Runnable() {
					@Override
					public void run() {
						level.timer.start();
						level.judging = true;
					}
				}))));
			}
		} else {
			// On an untimed level, judging is turned on here only when no animation above will
			// turn it on when it ends.
			if(!delay)
				level.judging = true;
		}
		
	}
	
	/**
	 * animation control of add times.
	 */
	@Override
	public final void playAddTimes(final Runnable callback) {
		// Blocks judging while the icon flies to the shooter's counter.
		level.judging = false;
		AudioManager.playSound("sound.prop.addtime");
		final Image img = ActorUtils.createImage(BoosterType.addTimes.getImage());
		img .setSize(100, 100);
		// Align value 1 centres the 100x100 icon on the scene's centre point.
		img.setPosition(scene.getX(1), scene.getY(1), 1);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);	
		Vector2 v2 = scene.context.shooter.countLabel.localToStageCoordinates(new Vector2(0, 0));
		// Aims a quarter of the icon size (25 units at 100x100) left of and below the counter
		// label's local origin, converted to stage coordinates, so the shrinking icon lands over
		// the label.
		Vector2 des = new Vector2(v2.x - img.getWidth() /4, v2.y - img.getHeight() / 4);
		BezierMoveToAction ba = new BezierMoveToAction(des, (byte) 0);
		ba.setInterpolation(Interpolation.exp5);
		// The icon grows to double size over 0.5 s, settles back to normal size over 0.2 s, then
		// moves along the Bezier path while shrinking to half size over 0.3 s.
		img.addAction(Actions.sequence(
			Actions.scaleTo(2, 2, 0.5f, Interpolation.exp5),
			Actions.scaleTo(1, 1, 0.2f, Interpolation.exp5),
			Actions.parallel(ba, Actions.scaleTo(0.5f, 0.5f, 0.3f)),	
			Actions.run(new Runnable() {
				
				@Override
				public void run() { 	
					img.remove();
					// Adds 10 moves and restores the shooter's bubbles, then resets the
					// end-of-game fields to goOn so that a level already queued for game over
					// carries on.
					scene.context.shooter.addMoves(10); 
					scene.context.shooter.restoreBubbles();
					level.gameOverQueued = false;
					level.finished = false;
					level.judgeResult=JudgeResult.goOn;
					level.judging = true;
					if(callback != null)
						callback.run();
				}
			})
		));
		this.scene.getStage().addActor(img);
	}
	
	/**
	 * animation control of add moves.
	 */
	@Override
	public final void playAddMoves() {
		// Follows the same sequence and reset as playAddTimes, but adds 5 moves instead of 10.
		level.judging = false;
		AudioManager.playSound("sound.prop.addtime");
		final Image img = ActorUtils.createImage(BoosterType.addMoves.getImage());
		img .setSize(100, 100);
		img.setPosition(scene.getX(1), scene.getY(1), 1);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);	
		Vector2 v2 = scene.context.shooter.countLabel.localToStageCoordinates(new Vector2(0, 0));
		Vector2 des = new Vector2(v2.x - img.getWidth() / 4, v2.y - img.getHeight() / 4);
		BezierMoveToAction ba = new BezierMoveToAction(des, (byte) 0);
		ba.setInterpolation(Interpolation.exp5);
		img.addAction(Actions.sequence(
			Actions.scaleTo(2, 2, 0.5f, Interpolation.exp5),
			Actions.scaleTo(1, 1, 0.2f, Interpolation.exp5),
			Actions.parallel(ba, Actions.scaleTo(0.5f, 0.5f, 0.3f)),
			Actions.run(new Runnable() {

				private Runnable callback = null;	
				
				@Override
				public void run() { 
					img.remove();
					scene.context.shooter.addMoves(5); 
					scene.context.shooter.restoreBubbles();
					level.gameOverQueued = false;
					level.finished = false;
					level.judgeResult = JudgeResult.goOn;
					level.judging = true;
					if(callback != null)
						callback.run();
				}
				
			})
		));
		this.scene.getStage().addActor(img);
	}
	
}
