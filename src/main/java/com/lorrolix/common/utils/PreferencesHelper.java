/*
 * Wraps put and get on a libGDX Preferences object that the caller supplies. A put changes the
 * in-memory value at once, and flush writes the values to storage, so a caller can make several
 * puts with flush false and pass true on the last one to write them all together. For unset keys
 * the gets fall back to null, 0 or the given default.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Preferences;

/**
 * Reads and writes single values of a Preferences file; the put methods flush when asked to.
 */
public final class PreferencesHelper {
	public static void putString(Preferences prefs, String key, String value, boolean flush) {
		prefs.putString(key, value);
		if (flush) {
			prefs.flush();
		}
	}

	public static void putInteger(Preferences prefs, String key, int value, boolean flush) {
		prefs.putInteger(key, value);
		if (flush) {
			prefs.flush();
		}
	}

	public static void putBoolean(Preferences prefs, String key, boolean value, boolean flush) {
		prefs.putBoolean(key, value);
		if (flush) {
			prefs.flush();
		}
	}

	/** Always flushed: its callers flush nothing after it. */
	public static void putLong(Preferences prefs, String key, long value) {
		prefs.putLong(key, value);
		prefs.flush();
	}

	/** null when the key is not set. */
	public static String getString(Preferences prefs, String key) {
		return prefs.getString(key, null);
	}

	/** 0 when the key is not set. */
	public static int getInteger(Preferences prefs, String key) {
		return prefs.getInteger(key, 0);
	}

	/** 0 when the key is not set. */
	public static long getLong(Preferences prefs, String key) {
		return prefs.getLong(key, 0);
	}

	public static boolean getBoolean(Preferences prefs, String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}
}
