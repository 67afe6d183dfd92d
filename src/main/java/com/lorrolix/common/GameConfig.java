/*
 * Static settings read across the game. Until the start code sets them, the numbers are 0, the
 * flags false and gameName null, so preference files and screen sizes would be wrong.
 */
package com.lorrolix.common;

/**
 * Static settings of the game, set by the game's start before any screen is built.
 */
public final class GameConfig {
	/** Design resolution: the size of every screen's stage. */
	public static float designWidth;
	public static float designHeight;
	/** Name of the game; also the prefix of its preference files. */
	public static String gameName;
	/** true: UI and action files are read from disk and reloaded when they change. */
	public static boolean debugMode;
	/** Preference keys of the sound and music switches. */
	public static String soundKey = "sound";
	public static String musicKey = "music";
	public static boolean useHdAssets;
	public static boolean unlimitedEnergy;
	public static boolean useBatMaps;
	public static boolean showFps;
	public static boolean allLevelsUnlocked;
}
