package com.elnevex.match3.core.control;

/**
 * <p>call the state when it enter or exit.</p>
 */
public interface StateCallback {
	
	// creates the physics worlds.
	void createWorlds();
	
	// creates the bodies of the elements on the board.
	void createElementBodies();
	
}
