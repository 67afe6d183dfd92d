package com.elnevex.match3.core.control;

/**
 * <p>the lifecycle of the game.</p>
 */
public interface Lifecycle {

// ------------------------------------------------------------------------
// Public methods
// ------------------------------------------------------------------------

	/**
	 * show the level to game scene.
	 */
	void onShow();
	
	/**
	 * hide the level from the game scene.
	 */
	void onHide();
	
}
