package com.lorrolix.common.scene2d.ui.screens.transition;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A transition animation drawn between two screen textures.
 *
 */
public interface TransitionEffect {
	/**
	 * @return duration of the transition animation.
	 */
	public float getDuration();

    /**
     * Render one frame of the TransitionEffect
     * @param batch render the texture using sprite batch.
     */
    public void render(SpriteBatch batch,Texture lastTexture,Texture screenTex,float ratio);
}
