package com.elnevex.match3.core.control;

import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.entity.LevelProgress;

/**
 * <p>the listener of the board.</p>
 */
public interface BoardListener {

// ------------------------------------------------------------------------
// Controller methods about board
// ------------------------------------------------------------------------

	/**
	 * a bubble thrown at the end of the level has landed.
	 */
	void onThrowLanded();
	
	/**
	 * record an element as collected.
	 * @param progress the progress which records the element
	 * @param element the collected element
	 */
	void recordCollected(LevelProgress progress, BoardElement element);
	
	/**
	 * an element has left the board.
	 * @param removed whether it was removed, which counts it toward its target
	 */
	void onElementRemoved(BoardElement element, boolean removed);
	
	/**
	 * pop the elements waiting in the match buffer.
	 */
	void popMatches();
	
}
