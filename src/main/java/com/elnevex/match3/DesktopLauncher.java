package com.elnevex.match3;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game on the desktop, in a 9:16 window. Run it with assets/ as the working directory.
 */
public final class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(GameConstants.appName);
		config.setWindowedMode(450, 800);
		new Lwjgl3Application(new MainGame(), config);
	}
}
