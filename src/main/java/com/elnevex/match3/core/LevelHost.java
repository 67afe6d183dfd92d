/*
 * Lets the level's owner refresh displayed state and hand out the level's layout.
 */
package com.elnevex.match3.core;

public interface LevelHost {

	public void refreshState();

	public LevelLayout getLayout();
}
