/*
 * Checks for null and length only, so a string of spaces counts as not empty.
 */
package com.lorrolix.common.utils;

/**
 * String helpers.
 */
public final class StringUtils {
	/** true when s is neither null nor empty. */
	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
