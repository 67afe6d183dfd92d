/*
 * Wraps one lazily built AssetManager and maps short keys to the file names it was given. Each
 * load method only queues a file and records its key at once. The asset itself becomes available
 * only after the AssetManager has been updated until it finishes loading, and get answers null
 * before then. afterLoad adjusts a texture once it has loaded, and dispose tears the whole
 * instance down, so the next getInstance builds a fresh one.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.resource.spine.HdSkeletonDefine;
import com.lorrolix.common.resource.spine.SkeletonDefine;
import com.lorrolix.common.resource.spine.SkeletonLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's one AssetManager: queues asset files and answers the loaded assets by key.
 * <p>
 * Key scheme: the file's asset path without its extension, with '/' turned into '.'. For example
 * sound/button.click.ogg is "sound.button.click", fnt/size32.fnt is "fnt.size32", the atlas
 * image/menu.atlas is "image.menu" (ActorUtils looks its regions up as "menu/&lt;region&gt;").
 * A path ending in '/' queues every file of that folder.
 */
public final class ResourceManager implements Disposable {
	private static ResourceManager instance;
	private final AssetManager assetManager;
	/** key -> file name in the AssetManager. */
	private final Map<String, String> fileNames = new HashMap<String, String>();

	private ResourceManager() {
		FileHandleResolver resolver = new InternalFileHandleResolver();
		assetManager = new AssetManager(resolver);
		// Both Spine types share one loader class, and the boolean tells the HD one apart. They
		// are registered before any file is queued, because AssetManager needs a loader for a type
		// at the moment a file of that type is queued.
		assetManager.setLoader(SkeletonDefine.class, new SkeletonLoader<SkeletonDefine>(resolver, false));
		assetManager.setLoader(HdSkeletonDefine.class, new SkeletonLoader<HdSkeletonDefine>(resolver, true));
	}

	public static synchronized ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	/** The key of an asset path (see the class comment). */
	public static String keyOf(String path) {
		int dot = path.lastIndexOf('.');
		// A dot counts only when it comes after the last slash, that is, in the file name: "a.b/c"
		// keeps its dot and becomes "a.b.c". With no slash at all, lastIndexOf gives -1, so any
		// dot counts.
		if (dot > path.lastIndexOf('/')) {
			path = path.substring(0, dot);
		}
		return path.replace('/', '.');
	}

	/** The loaded asset of that key, or null when it is not (yet) loaded. */
	public <T> T get(String key, Class<T> type) {
		String fileName = fileNames.get(key);
		// An asset that is still queued, or was queued under another type, gives null here instead
		// of the exception that AssetManager.get throws.
		if (fileName == null || !assetManager.isLoaded(fileName, type)) {
			return null;
		}
		return assetManager.get(fileName, type);
	}

	private <T> void queue(String fileName, Class<T> type) {
		// Files that differ only in extension share a key: queuing sound/a.ogg and then
		// sound/a.wav leaves "sound.a" pointing at the later file.
		fileNames.put(keyOf(fileName), fileName);
		assetManager.load(fileName, type);
	}

	/** Queues each file of the folder dir (ending in '/') whose name ends with one of suffixes (all when none). */
	private <T> void queueFolder(String dir, Class<T> type, String... suffixes) {
		// Lists one level only, skipping subfolders rather than searching them. dir must end in
		// '/', because the file name is appended to it directly.
		for (FileHandle file : Gdx.files.internal(dir).list()) {
			boolean wanted = suffixes.length == 0;
			for (String suffix : suffixes) {
				// |= keeps wanted true once any suffix has matched.
				wanted |= file.name().endsWith(suffix);
			}
			if (wanted && !file.isDirectory()) {
				queue(dir + file.name(), type);
			}
		}
	}

	/** Queues the atlas noExt + ".atlas", e.g. "image/menu". */
	public void loadAtlas(String noExt) {
		queue(noExt + ".atlas", TextureAtlas.class);
	}

	public void loadTexture(String path) {
		queue(path, Texture.class);
	}

	public void loadSound(String path) {
		if (path.endsWith("/")) {
			// A folder of sounds takes every file in it, with no suffix filter.
			loadSounds(path);
		} else {
			queue(path, Sound.class);
		}
	}

	public void loadSounds(String dir) {
		queueFolder(dir, Sound.class);
	}

	/** A file, or every file of a folder (path ending in '/'). */
	public void loadMusic(String path) {
		if (path.endsWith("/")) {
			queueFolder(path, Music.class);
		} else {
			queue(path, Music.class);
		}
	}

	public void loadBitmapFont(String path) {
		if (path.endsWith("/")) {
			loadFonts(path);
		} else {
			queue(path, BitmapFont.class);
		}
	}

	/** Every .fnt file of the folder (their page images load with them). */
	public void loadFonts(String dir) {
		// Only .fnt files are queued, so the page images that sit beside the fonts are not queued
		// as fonts themselves.
		queueFolder(dir, BitmapFont.class, ".fnt");
	}

	public void loadParticleEffect(String path) {
		if (path.endsWith("/")) {
			loadParticles(path);
		} else {
			queue(path, ParticleEffect.class);
		}
	}

	/** Every .p file of the folder (their images load with them). */
	public void loadParticles(String dir) {
		queueFolder(dir, ParticleEffect.class, ".p");
	}

	/**
	 * Queues a Spine skeleton, the JSON file path with the atlas of the same name beside it; its
	 * HD form when GameConfig.useHdAssets is on.
	 */
	public void loadSpine(String path) {
		// Both forms are queued under the same key, so get must be asked for the type that matches
		// the flag as it was at queue time.
		if (GameConfig.useHdAssets) {
			queue(path, HdSkeletonDefine.class);
		} else {
			queue(path, SkeletonDefine.class);
		}
	}

	/**
	 * Runs once the file at path has loaded: a texture gets linear filtering, so it stays smooth
	 * when the stage is stretched.
	 */
	public void afterLoad(String path) {
		// A path queued as any other type gives null here and is left alone.
		Texture texture = get(keyOf(path), Texture.class);
		if (texture != null) {
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
	}

	/** Frees every asset; the next getInstance() starts afresh. */
	@Override
	public void dispose() {
		// Every asset loaded so far is disposed, including those that callers still hold from get.
		assetManager.dispose();
		fileNames.clear();
		instance = null;
	}
}
