/*
 * One platform call that takes both file paths and the target size.
 */
package com.lorrolix.common.platform;

/**
 * Turns a screenshot (src, PNG) into the image to share (dest) of the given size.
 */
public interface ImageShare {
	void share(String src, String dest, int size);
}
