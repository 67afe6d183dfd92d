package com.elnevex.match3.core.control;

import com.elnevex.match3.core.BoardElement;

/**
 * <p>respond the element interact.</p>
 */
public interface ElementListener {

	/**
	 * process if the element was touched.
	 */
	void onElementTouched(BoardElement target);
	
	/**
	 * process if two elements were collide.
	 */
	void onElementsCollide(BoardElement mainElement, BoardElement collider);
	
}
