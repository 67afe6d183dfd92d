/*
 * Immutable value object. equals and hashCode cover both fields, so it works as a hash key.
 */
package com.lorrolix.common.scene2d.anim;

/**
 * Names a Spine skeleton resource and the scale its data is read at. The skeleton "name" is the
 * file spine/name.json (with its atlas spine/name.atlas), queued by
 * ResourceManager.loadSpine("spine/name.json"); path is its ResourceManager key "spine.name".
 * SkeletonPools keeps one pool per (path, scale).
 */
public final class AnimationSource {
	public final String path;
	public final float scale;

	public AnimationSource(String name) {
		this(name, 1f);
	}

	public AnimationSource(String name, float scale) {
		// Builds the key from the name: new AnimationSource("hero") gets the path "spine.hero".
		this.path = "spine." + name;
		this.scale = scale;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AnimationSource)) {
			return false;
		}
		AnimationSource other = (AnimationSource) o;
		return path.equals(other.path) && scale == other.scale;
	}

	@Override
	public int hashCode() {
		// Combines the path's hash with the bits of the scale, so sources that are equal by equals
		// also hash alike.
		return path.hashCode() * 31 + Float.floatToIntBits(scale);
	}
}
