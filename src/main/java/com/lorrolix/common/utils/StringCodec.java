/*
 * decode returns its argument as given, so text passed through it comes back unchanged, and null
 * stays null.
 */
package com.lorrolix.common.utils;

/**
 * Decoder of encoded map files (map/level_NNN.bat). The encoding is not known, so this is a
 * non-decoding stub: it answers the text unchanged. GameConfig.useBatMaps stays off, so the game
 * reads the plain .tmx maps instead.
 */
public final class StringCodec {
	public static String decode(String text) {
		return text;
	}
}
