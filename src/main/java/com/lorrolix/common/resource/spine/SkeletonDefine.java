/*
 * Immutable pair built by SkeletonLoader.load. The atlas comes from the AssetManager as a
 * dependency, and the skeleton file is only held here, not read.
 */
package com.lorrolix.common.resource.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * A loaded Spine skeleton resource: the skeleton JSON file and the atlas its attachments use.
 * SkeletonPools reads the skeleton data from it when a skeleton is first needed.
 */
public class SkeletonDefine {
	private final TextureAtlas atlas;
	private final FileHandle skeletonFile;

	public SkeletonDefine(TextureAtlas atlas, FileHandle skeletonFile) {
		this.atlas = atlas;
		this.skeletonFile = skeletonFile;
	}

	public TextureAtlas getAtlas() {
		return atlas;
	}

	public FileHandle getSkeletonFile() {
		return skeletonFile;
	}
}
