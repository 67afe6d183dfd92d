/*
 * act advances the clock and detects the end, while draw picks the frame for the current clock;
 * the two share only stateTime.
 */
package com.lorrolix.common.scene2d.ui.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays frames at a fixed duration, stretched to the actor's size (at first the first frame's
 * size). A one-shot run, when its last frame ends, runs the onComplete callback and then removes
 * the actor from its parent.
 */
public class AnimationActor extends Actor {
	private final Animation<TextureRegion> animation;
	private final boolean loop;
	private float stateTime;
	/**
	 * Set once the end is handled, so onComplete runs only once even if act is called again.
	 */
	private boolean finished;
	private Runnable onComplete;

	public AnimationActor(TextureRegion[] frames, float frameDuration, boolean loop) {
		this.animation = new Animation<TextureRegion>(frameDuration, frames);
		this.loop = loop;
		// frames must hold at least one region, or frames[0] throws.
		setSize(frames[0].getRegionWidth(), frames[0].getRegionHeight());
	}

	public void setOnComplete(Runnable onComplete) {
		this.onComplete = onComplete;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (finished) {
			return;
		}
		stateTime += delta;
		// Example: four frames of 0.1 s end once stateTime reaches about 0.4 s. A looping run
		// never ends here.
		if (!loop && animation.isAnimationFinished(stateTime)) {
			finished = true;
			if (onComplete != null) {
				onComplete.run();
			}
			remove();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		// With loop false, getKeyFrame holds the last frame after the end; origin, scale and
		// rotation are applied.
		batch.draw(animation.getKeyFrame(stateTime, loop), getX(), getY(), getOriginX(), getOriginY(), getWidth(),
				getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
