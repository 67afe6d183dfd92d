/*
 * A plain Label subtype, which FontManager.createLabel builds with its own style.
 */
package com.lorrolix.common.font;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** A label in one of FontManager's styles. */
public class FontLabel extends Label {
	public FontLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}
}
