/*
 * The AssetManager first calls getDependencies, which queues the atlas named after the skeleton
 * file, and calls load once that atlas is in. load only pairs the atlas with the file handle and
 * reads nothing, so the parsing happens later.
 */
package com.lorrolix.common.resource.spine;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * AssetManager loader of a Spine skeleton "name.json"; it depends on the atlas "name.atlas" beside
 * it. Register one for SkeletonDefine (hd false) and one for HdSkeletonDefine (hd true).
 */
public class SkeletonLoader<T extends SkeletonDefine> extends SynchronousAssetLoader<T, AssetLoaderParameters<T>> {
	/**
	 * Chooses the class that load creates; it must be true when T is HdSkeletonDefine, or the
	 * caller's cast of the result fails.
	 */
	private final boolean hd;

	public SkeletonLoader(FileHandleResolver resolver, boolean hd) {
		super(resolver);
		this.hd = hd;
	}

	private static String atlasPath(String fileName) {
		int dot = fileName.lastIndexOf('.');
		// Replaces the extension only when the last dot comes after the last slash:
		// spine/hero.json gives spine/hero.atlas, while a.b/hero gives a.b/hero.atlas.
		return (dot > fileName.lastIndexOf('/') ? fileName.substring(0, dot) : fileName) + ".atlas";
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<T> parameter) {
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		deps.add(new AssetDescriptor<TextureAtlas>(atlasPath(fileName), TextureAtlas.class));
		return deps;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<T> parameter) {
		TextureAtlas atlas = manager.get(atlasPath(fileName), TextureAtlas.class);
		return (T) (hd ? new HdSkeletonDefine(atlas, file) : new SkeletonDefine(atlas, file));
	}
}
