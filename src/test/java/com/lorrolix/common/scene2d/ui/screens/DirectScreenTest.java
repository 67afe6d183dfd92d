/*
 * Checks DirectScreen. Shown with a current screen, a next screen and one texture to load, it
 * renders the current screen each frame until loading ends, then sets the next screen on the game
 * held by GameHolder. The loop renders 0.02 s frames with 10 ms sleeps, up to 500 times, and stops
 * once the switch is seen.
 */
package com.lorrolix.common.scene2d.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.lorrolix.common.HeadlessGdx;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.PhaseResourceLoader.ResourceType;
import com.lorrolix.common.utils.ResourceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DirectScreenTest {
	@Test
	public void rendersTheCurrentScreenWhileLoadingThenSwitchesToTheNext() throws InterruptedException {
		HeadlessGdx.init();
		List<String> calls = new ArrayList<String>();
		// current records its calls, so the test can check that it was shown first and then
		// rendered; next is only compared by identity.
		Screen current = HeadlessGdx.stub(Screen.class, calls);
		Screen next = HeadlessGdx.stub(Screen.class, null);
		Game game = new Game() {
			@Override
			public void create() {
			}
		};
		GameHolder.setGame(game);
		ScreenResources resources = new ScreenResources();
		// After the switch, this path is found in ResourceManager under the key image.test, with a
		// linear min filter.
		resources.resourcePaths = Collections.singletonMap(ResourceType.Texture, "image/test.png");

		DirectScreen screen = new DirectScreen(current, next, resources);
		screen.show();
		for (int i = 0; i < 500 && game.getScreen() != next; i++) {
			screen.render(0.02f);
			Thread.sleep(10);
		}
		assertSame(next, game.getScreen());
		assertEquals("Screen.show", calls.get(0));
		assertTrue(calls.contains("Screen.render"));
		Texture texture = ResourceManager.getInstance().get("image.test", Texture.class);
		assertEquals(TextureFilter.Linear, texture.getMinFilter());
	}
}
