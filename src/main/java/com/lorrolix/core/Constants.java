package com.lorrolix.core;

/**
 * Shared constants of the maker's library.
 */
public final class Constants {
	/** Log tag. */
	public static String TAG = "JellyBubbleSplash";
}
