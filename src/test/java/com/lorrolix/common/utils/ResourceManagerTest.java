/*
 * Checks that an atlas queued as image/test is found under the key image.test only after loading,
 * and that it gives its regions by name.
 */
package com.lorrolix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorrolix.common.HeadlessGdx;

import org.junit.Test;

public class ResourceManagerTest {
	@Test
	public void queuedAtlasGivesItsRegionsByNameOnceLoaded() {
		HeadlessGdx.init();
		// A fresh manager: other tests may have loaded the same atlas.
		ResourceManager.getInstance().dispose();
		ResourceManager resources = ResourceManager.getInstance();
		resources.loadAtlas("image/test");
		// Queued but not loaded yet.
		assertNull(resources.get("image.test", TextureAtlas.class));
		assertNull(ActorUtils.getRegion("test/red"));

		resources.getAssetManager().finishLoading();
		TextureRegion red = ActorUtils.getRegion("test/red");
		// red starts at x 0 and is 4 wide and green starts at 4; blue is no region of the atlas,
		// and image.other was never queued.
		assertEquals(0, red.getRegionX());
		assertEquals(4, red.getRegionWidth());
		assertEquals(4, ActorUtils.getRegion("test/green").getRegionX());
		assertNull(ActorUtils.getRegion("test/blue"));
		assertNull(resources.get("image.other", TextureAtlas.class));
	}
}
