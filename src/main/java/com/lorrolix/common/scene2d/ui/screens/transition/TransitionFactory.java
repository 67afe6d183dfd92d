/*
 * Each call returns a new effect with no state. render is a full draw pass that begins and ends
 * the batch itself, so the caller must not have begun it.
 */
package com.lorrolix.common.scene2d.ui.screens.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Makes the screen transition effect: a cross-fade of 0.5 s. The screens arrive as frame buffer
 * textures, which are upside down, so they are drawn flipped in y at screen size.
 */
public final class TransitionFactory {

	public static TransitionEffect create() {
		return new TransitionEffect() {
			@Override
			public float getDuration() {
				return 0.5f;
			}

			@Override
			public void render(SpriteBatch batch, Texture lastTexture, Texture screenTex, float ratio) {
				float w = Gdx.graphics.getWidth();
				float h = Gdx.graphics.getHeight();
				batch.begin();
				batch.setColor(1, 1, 1, 1);
				batch.draw(lastTexture, 0, 0, w, h, 0, 0, lastTexture.getWidth(), lastTexture.getHeight(), false, true);
				// The new screen is drawn over the old one at alpha ratio: 0 shows only the old
				// screen, 0.5 shows half of each, and 1 shows only the new one.
				batch.setColor(1, 1, 1, ratio);
				batch.draw(screenTex, 0, 0, w, h, 0, 0, screenTex.getWidth(), screenTex.getHeight(), false, true);
				batch.setColor(1, 1, 1, 1);
				batch.end();
			}
		};
	}
}
