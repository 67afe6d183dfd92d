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
	 * trigger when the level will begin to play.
	 */
	void onStart();
	
	/**
	 * click a element.
	 * @param entity the entity which help to update level progress
	 * @param target the moving target of current element
	 */
	void onEntityElement(LevelProgress entity, BoardElement target);
	
	/**
	 * if the element was selected.
	 */
	void onElementSelected(BoardElement element, boolean success);
	
	/**
	 * trigger when the level has completed.
	 */
	void onEnd();
	
}
