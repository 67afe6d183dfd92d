/*
 * Each actor takes a skeleton from SkeletonPools but builds its own AnimationState, so actors made
 * from one source keep separate animation clocks.
 */
package com.lorrolix.common.scene2d.anim;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.utils.SkeletonActor;
import com.lorrolix.common.utils.SkeletonPools;

/**
 * Shows a pooled Spine skeleton and loops its first animation. The skeleton is drawn with its
 * root at the actor's position.
 */
public class AnimationSourceActor extends SkeletonActor {
	/**
	 * One renderer shared by all instances through this static field.
	 */
	private static final SkeletonRenderer RENDERER = new SkeletonRenderer();

	public AnimationSourceActor(AnimationSource source) {
		Skeleton skeleton = SkeletonPools.obtain(source);
		AnimationState state = new AnimationState(new AnimationStateData(skeleton.getData()));
		// Track 0 loops the skeleton's first animation; a skeleton with no animations makes
		// first() throw.
		state.setAnimation(0, skeleton.getData().getAnimations().first(), true);
		setRenderer(RENDERER);
		setSkeleton(skeleton);
		setAnimationState(state);
	}
}
