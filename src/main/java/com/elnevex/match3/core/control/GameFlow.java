package com.elnevex.match3.core.control;

import com.elnevex.match3.core.BoardElement;

import java.util.List;

/**
 * <p>controls the game flow.</p>
 */
public interface GameFlow {

// ------------------------------------------------------------------------
// Controller methods about game flow
// ------------------------------------------------------------------------

	/**
	 * initialized elements, that time needs some reset.
	 */
	void onReady();
	
	/**
	 * add bonus effect.
	 * @param size the number of matched elements
	 */
	void addBonus(int size);
	
	/**
	 * play the celebration of a won level.
	 */
	void playCelebration();
	
	/**
	 * shoot the bubbles left in the shooter into the jars.
	 */
	void shootRemainingBubbles();
	
	/**
	 * removes the given elements from the board.
	 * @param elements will be removed
	 */
	void removeElements(List<BoardElement> elements);
	
	/**
	 * run a callback after a removed item has finished animating.
	 * @param callback the runnable will run after remove.
	 */
	void runAfterAnimation(Runnable callback);

}
