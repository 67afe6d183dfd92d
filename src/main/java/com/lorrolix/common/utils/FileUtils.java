/*
 * Resolves paths through libGDX file handles. Reading prefers an absolute path that exists on disk
 * and otherwise treats the path as an internal asset, while the other two methods always treat it
 * as internal.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;

/**
 * File access for the asset files: a path is an asset path (relative to the assets folder) or an
 * absolute path on disk.
 */
public final class FileUtils {
	/**
	 * Reads a whole text file (UTF-8). An absolute path that exists is read from disk, any other
	 * path as an asset.
	 */
	public static String readFile(String path) {
		File file = new File(path);
		// An absolute path that does not exist is still tried as an internal asset.
		FileHandle handle = file.isAbsolute() && file.exists() ? Gdx.files.absolute(path) : Gdx.files.internal(path);
		return handle.readString("UTF-8");
	}

	/** The asset's file on disk (for its time stamp, listing and absolute path). */
	public static File getFile(String assetPath) {
		return Gdx.files.internal(assetPath).file();
	}

	public static FileHandle getFileHandle(String assetPath) {
		return Gdx.files.internal(assetPath);
	}
}
