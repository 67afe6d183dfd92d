package com.elnevex.match3.core.control;

/**
 * <p>the lifecycle of the game.</p>
 */
public interface Lifecycle {

// ------------------------------------------------------------------------
// Public methods
// ------------------------------------------------------------------------

	/**
	 * judge the level against its pass condition.
	 */
	void judge();
	
	/**
	 * run the end of the level once it is judged won or lost.
	 */
	void checkGameOver();
	
}
