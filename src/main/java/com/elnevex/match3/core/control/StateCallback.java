package com.elnevex.match3.core.control;

/**
 * <p>call the state when it enter or exit.</p>
 */
public interface StateCallback {
	
	// called when the state is enter.
	void onEnter();
	
	// called when the state is exit.
	void onExit();
	
}
