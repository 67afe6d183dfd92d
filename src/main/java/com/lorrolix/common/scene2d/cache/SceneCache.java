/*
 * Static map from file path to texture. The first getTexture call for a path creates the texture,
 * and later calls return that same texture even if the file has changed since.
 */
package com.lorrolix.common.scene2d.cache;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;
import java.util.Map;

/** Textures made from local files at run time (e.g. downloaded pictures), one per file, until dispose. */
public final class SceneCache {
	private static final Map<String, Texture> textures = new HashMap<String, Texture>();

	public static Texture getTexture(FileHandle file) {
		Texture texture = textures.get(file.path());
		if (texture == null) {
			texture = new Texture(file);
			textures.put(file.path(), texture);
		}
		return texture;
	}

	/**
	 * Disposes every texture handed out, so none of them may be drawn afterwards.
	 */
	public static void dispose() {
		for (Texture texture : textures.values()) {
			texture.dispose();
		}
		textures.clear();
	}
}
