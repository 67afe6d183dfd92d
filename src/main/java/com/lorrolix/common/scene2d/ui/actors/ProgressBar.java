/*
 * setProgress turns a value into a ratio and cuts the matching slice of the bar region once. draw
 * only reads that slice, so the cutting is not repeated every frame.
 */
package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A horizontal bar: the background fills the actor, and the bar image is cut at progress/max from
 * the left and drawn over that part of the width.
 */
public class ProgressBar extends Actor {
	private final float max;
	private final TextureRegion background;
	private final TextureRegion bar;
	private final TextureRegion barPart = new TextureRegion();
	private float ratio;

	public ProgressBar(TextureRegion background, TextureRegion bar) {
		// Defaults to a max of 1 and to the pixel size of the background region.
		this(1, background, bar, background.getRegionWidth(), background.getRegionHeight());
	}

	public ProgressBar(float max, TextureRegion background, TextureRegion bar, float width, float height) {
		this.max = max;
		this.background = background;
		this.bar = bar;
		setSize(width, height);
		setProgress(0);
	}

	public void setProgress(float progress) {
		// Example: with max 100, progress 30 and a 200 px bar, the ratio is 0.3 and the slice is
		// 60 px; progress 150 clamps to a ratio of 1.
		ratio = MathUtils.clamp(progress / max, 0, 1);
		barPart.setRegion(bar, 0, 0, Math.round(bar.getRegionWidth() * ratio), bar.getRegionHeight());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		batch.draw(background, getX(), getY(), getWidth(), getHeight());
		// Skips the bar at ratio 0, where the slice has zero width.
		if (ratio > 0) {
			batch.draw(barPart, getX(), getY(), getWidth() * ratio, getHeight());
		}
	}
}
