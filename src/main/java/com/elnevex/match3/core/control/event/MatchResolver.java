package com.elnevex.match3.core.control.event;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.control.ElementListener;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.components.GameScene;

import java.util.List;
import java.util.Map;

/**
 * <p>detect the collision elements, and according to element type for the logic
 * processing.</p>
 */
public class MatchResolver implements ElementListener {
	
	public GameScene scene;
	
	public Board level;
	
// ------------------------------------------------------------------------
// Constructors
// ------------------------------------------------------------------------
	
	public MatchResolver(GameScene view) {
		this.scene = view;
		this.level  = view.state;
	}
	
// ------------------------------------------------------------------------
// Public and protected methods
// ------------------------------------------------------------------------
	
	/**
	 * the additional specific actions after the completion of the match.
	 * @param mainElement the main element on which to operate
	 * @param target target element which included in matches
	 */
	public void onMatchResolved(BoardElement mainElement, BoardElement target) {
		
	}
	
	/**
	 * count the move of this game.
	 */
	protected void countMove() {
		// stepCount rises on every counted move. A bonus is paid only for seven or more matched
		// elements on a move-limited level whose pass condition is not down; for example, seven
		// matches give addBonus(7), six give nothing.
		level.stepCount++;
		int size = level.matchBuffer.size();
		if(!(size >= 7 && level.passCondition.getMoveLimit() > 0 && 
				!level.passCondition.isDown())) {
			return;
		}
		scene.gameFlow.addBonus(size);
	}
// ------------------------------------------------------------------------
// Private methods
// ------------------------------------------------------------------------
	
	/**
	 * shaking the given element in both directions.
	 */
	private static void shake(BoardElement element, float x, float y, float duration) {		
		// Each pair of moves cancels out and the swing halves each time (18, 9, 4.5), so the
		// element ends where it started after six steps, 1.44s at 0.24s each.
		element.addAction(Actions.sequence(
			Actions.moveBy(x, y, duration),
			Actions.moveBy(-x, -y, duration),
			Actions.moveBy(x/2, y/2, duration),
			Actions.moveBy(-x/2, -y/2, duration),
			Actions.moveBy(x/4, y/4, duration),
			Actions.moveBy(-x/4, -y/4, duration)
		));
	}
	
	/**
	 * if find the match element, process the operation of the elements.
	 */
	private void resolveMatch(BoardElement mainElement, BoardElement target) {
		// shake the first selected element up and down.
		shake(mainElement, 0, 18, 0.24f);
		
		// Each value is read as x offset, y offset and duration, so every array needs at least
		// three entries.
		Map<BoardElement, float[]> offSets = scene.boardLogic.getOffsets(mainElement);
		if(offSets != null && offSets.size() > 0) {
			// if were paired elements, shake the paired items.
			for(BoardElement associated : offSets.keySet()) {
				float[] offset = offSets.get(associated);
				shake(associated, offset[0], offset[1], offset[2]);
			}
		}
		
		// computes the elements which need change at this time.
		boolean couldMove = true;
		Map<String, List<BoardElement>> changes = 
				scene.boardLogic.computeChanges(mainElement, target);
		// These key names must match the ones computeChanges puts into its map.
		List<BoardElement> needDestroyElements = changes.get("needDestroyElements");
		List<BoardElement> needAddElements = changes.get("needAddElements");
		if(needDestroyElements != null && needDestroyElements.size() > 0) {
			// The buffer now refers to the same list computeChanges returned.
			level.matchBuffer = needDestroyElements;
			// if the two elements which were matched were contained in the
			// black holes, it will notice that the user can't move.
			boolean blackHolePair = false;
			// Only a pair of exactly two elements that includes a black hole counts as no move.
			if(needDestroyElements.size() == 2) {
				for(BoardElement e : needDestroyElements) {
					if(e.getType() == ElementType.eleBlackHole) {
						blackHolePair = true;
						break;
					}
				}
			}
			couldMove = !blackHolePair;
		} else {
			// Nothing destroyed means no move. When elements are to be added, the first one
			// becomes the first selection and a no-hit marker grows to 2.5 times its size, fades
			// out over 0.4s and removes itself.
			couldMove = false;
			if(needAddElements != null && needAddElements.size() > 0) {
				level.firstSelected = needAddElements.get(0);
				Image img = ActorUtils.createImage("animations/animationNoHit", 65, 65);
				img.setPosition(mainElement.getX(1), mainElement.getY(1), 1);
				img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
				img.addAction(Actions.sequence(
					Actions.alpha(0.6f),
					Actions.parallel(Actions.scaleTo(2.5f, 2.5f, 0.4f), Actions.alpha(0, 0.4f)),
					Actions.removeActor()
				));
				scene.boardGroup.addActor(img);
			}
		}
		
		if(couldMove) {
			countMove();
		} else {
			// A failed move resets stepCount, so it counts successful moves in a row.
			level.stepCount = 0;
			AudioManager.playSound("sound.nomatch");
		}
		//监听器监听
		scene.gameOverChecker.judge();
		// The hook runs in every path, after the pop handler has started.
		onMatchResolved(mainElement, target);
	}
	
// ------------------------------------------------------------------------
// Implements methods
// ------------------------------------------------------------------------
	
	/**
	 * click a element.
	 */
	@Override
	public void onElementTouched(BoardElement mainElement) {
		
		// with blackhole mode
		if(level.passCondition.getPassConditionType() == PassConditionType.collectCandy) {
			// In collect-candy mode the touch only records the second selection and skips matching
			// entirely.
			level.secondSelected = mainElement;
			AudioManager.playSound("sound.blackhole");
			scene.gameOverChecker.judge();
			return;
		}
		
		// The element is stopped and made static before a collect target is searched for.
		mainElement.body.setLinearVelocity(0, 0);
		mainElement.clearDynamic();
		BoardElement target = scene.boardLogic.snapToTopRow(mainElement);
		if(target != null) {
			// The found target becomes the main element, with no second element.
			resolveMatch(target, null);
		} else {
			scene.gameOverChecker.judge();
			level.secondSelected = mainElement;
		}
	}
	
	/**
	 * process if two elements were collide.
	 */
	@Override
	public final void onElementsCollide(BoardElement mainElement, BoardElement target) {
		// The buffer is emptied at every collision before it is refilled.
		level.matchBuffer.clear();
		
		// Keeps the moving element as the main one by swapping the pair when only the target is
		// dynamic.
		if(!mainElement.isDynamic()) {
			if(target.isDynamic()) {
				BoardElement t = mainElement;
				mainElement = target;
				target = t;
			} else {
				mainElement = null;
				target = null;
			}
		}
		
		// A fire element does not swap; the buffer is filled with the target's paired elements
		// instead.
		if(mainElement.getType() == ElementType.eleFire) {
			if(target != null) {
				level.matchBuffer = scene.boardLogic.findFireHits(target);
				if(level.passCondition.getMoveLimit() > 0) {
					scene.gameOverChecker.judge();
				}
				// The resolve hook runs 0.2s later and only while the pass condition is not down.
				// No move is counted on this path.
				if(!level.passCondition.isDown()) {
					final BoardElement selected = mainElement;
					final BoardElement clicked = target;
					this.scene.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {

						@Override
						public void run() {
							onMatchResolved(selected, clicked);							
						}
						
					})));
				}
			}
		} else {
			mainElement.body.setLinearVelocity(0, 0);
			mainElement.clearDynamic();
			scene.boardLogic.snapNextTo(mainElement, target);
			resolveMatch(mainElement, target);
		}
	}

}
