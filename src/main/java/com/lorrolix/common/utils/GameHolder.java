/*
 * A static slot for the application listener: setGame stores it, getGame returns it, and it is
 * null until setGame runs.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.ApplicationListener;

/**
 * Holds the running game, so that screens and dialogs can reach it.
 */
public final class GameHolder {
	private static ApplicationListener game;

	public static void setGame(ApplicationListener game) {
		GameHolder.game = game;
	}

	public static ApplicationListener getGame() {
		return game;
	}
}
