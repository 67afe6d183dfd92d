/*
 * Adds nothing to SkeletonDefine; it is the type SkeletonLoader creates when hd is true, so
 * callers can tell the two kinds apart.
 */
package com.lorrolix.common.resource.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/** The high-definition variant of a skeleton resource, used when GameConfig.useHdAssets is on. */
public class HdSkeletonDefine extends SkeletonDefine {
	public HdSkeletonDefine(TextureAtlas atlas, FileHandle skeletonFile) {
		super(atlas, skeletonFile);
	}
}
