/*
 * Lays a label over a light grey box 12 pixels wider and 8 pixels taller than the label's
 * preferred size, sizes the group to that box, and centres the label in it.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * 带浅灰色背景的文本容器，用于Toast弹框效果
 */
public final class ToastGroup extends Group {
	/**
	 * @param fontName
	 *            字体名称
	 */
	public ToastGroup(String fontName, String message, Color color) {
		Label label = ActorUtils.createLabel(fontName, message, color);
		Image bg = ActorUtils.createImage(Color.LIGHT_GRAY, (int) (label.getPrefWidth() + 12), (int) (label.getPrefHeight()+8));
		setSize(bg.getWidth(), bg.getHeight());
		addActor(bg);
		// A 100 by 20 label gives a 112 by 28 group with the label at (6, 4).
		label.setPosition(getWidth() / 2 - label.getPrefWidth() / 2, getHeight() / 2 - label.getPrefHeight() / 2);
		addActor(label);
	}
}
