/*
 * Loads an atlas and an animation file, then checks the frames of the blink animation. It also
 * checks that an actor made from blink runs its completion callback and leaves its parent once
 * played through.
 */
package com.lorrolix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lorrolix.common.HeadlessGdx;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;

import org.junit.Test;

public class AnimationManagerTest {
	@Test
	public void oneShotAnimationEndsRunsItsCallbackAndRemovesItself() {
		HeadlessGdx.init();
		ResourceManager.getInstance().loadAtlas("image/test");
		ResourceManager.getInstance().getAssetManager().finishLoading();
		AnimationManager.loadAnimations("animation/test_animations.xml");

		// Frames 0 and 2 are given: frame 0 fills slot 1 too.
		Object[] frames = AnimationManager.getAnimation("blink").getKeyFrames();
		assertEquals(3, frames.length);
		assertEquals(0, ((TextureRegion) frames[1]).getRegionX());
		// Slot 2 is its own frame, the region at x 4; slots 0 and 1 both show the region at x 0.
		assertEquals(4, ((TextureRegion) frames[2]).getRegionX());

		Group parent = new Group();
		AnimationActor actor = AnimationManager.createDefaultActor("blink");
		assertEquals(4, actor.getWidth(), 0);
		final boolean[] completed = new boolean[1];
		actor.setOnComplete(new Runnable() {
			public void run() {
				completed[0] = true;
			}
		});
		parent.addActor(actor);
		parent.act(0.25f);
		assertFalse(completed[0]);
		assertSame(parent, actor.getParent());
		// After 0.25 s the animation is short of its end; another 0.1 s passes it.
		parent.act(0.1f);
		assertTrue(completed[0]);
		assertNull(actor.getParent());
	}
}
