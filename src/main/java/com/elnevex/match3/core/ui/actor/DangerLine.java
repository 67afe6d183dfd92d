/*
 * A 720-wide warning line with two animations: a single blink that showWarning repeats while the
 * board is near, and a red triple blink for failure.
 */
package com.elnevex.match3.core.ui.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.utils.ActorUtils;

/**
 * 危险线：横跨 720 宽场景的一条线，棋盘靠近时闪烁警告，越过时播放失败效果。
 * Region: game/dangerLine.
 */
public final class DangerLine extends Image {

	public DangerLine() {
		super(ActorUtils.getRegion("game/dangerLine"));
		// Set to 720, the full scene width, whatever the region's own width.
		setWidth(720);
	}

	/**
	 * Blinks once; called every frame while the board is near, so a blink starts only when the last
	 * one has ended.
	 */
	public void showWarning() {
		// Any running action, including the fail blinks, holds off a new warning blink until it
		// ends.
		if (getActions().size == 0) {
			addAction(Actions.sequence(Actions.alpha(0.2f, 0.25f), Actions.alpha(1f, 0.25f)));
		}
	}

	/**
	 * Turns the line red and blinks it three times.
	 */
	public void playFailEffect() {
		// Dropping a half-done warning blink first keeps it from fighting the fail blinks over
		// alpha; the red colour then stays for the rest of the line's life.
		clearActions();
		setColor(Color.RED);
		addAction(Actions.repeat(3, Actions.sequence(Actions.alpha(0.2f, 0.15f), Actions.alpha(1f, 0.15f))));
	}
}
