/*
 * Checks the transition from TransitionFactory.create with the headless GL. A SpriteBatch subclass
 * records each texture draw instead of drawing it, and the textures have different widths (4 and
 * 8) so that each record shows which one was drawn.
 */
package com.lorrolix.common.scene2d.ui.screens.transition;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorrolix.common.HeadlessGdx;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TransitionFactoryTest {
	@Test
	public void crossFadeDrawsTheNewScreenOverTheOldFlipped() {
		HeadlessGdx.init();
		final List<String> draws = new ArrayList<String>();
		SpriteBatch batch = new SpriteBatch() {
			@Override
			public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY,
					int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
				draws.add(texture.getWidth() + " alpha=" + getColor().a + " flipY=" + flipY + " src=" + srcWidth);
			}
		};
		Texture last = new Texture(new Pixmap(4, 2, Pixmap.Format.RGB888));
		Texture next = new Texture(new Pixmap(8, 2, Pixmap.Format.RGB888));
		TransitionEffect effect = TransitionFactory.create();
		assertEquals(0.5f, effect.getDuration(), 0);

		// At 0.25, the old texture is drawn fully opaque and the new one over it at alpha 0.25.
		// Both are flipped vertically with their full width as source, and the batch is left
		// ended.
		effect.render(batch, last, next, 0.25f);
		assertEquals("[4 alpha=1.0 flipY=true src=4, 8 alpha=0.25 flipY=true src=8]", draws.toString());
		assertEquals(false, batch.isDrawing());
	}
}
