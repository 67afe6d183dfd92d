/*
 * Immutable pair of colours; the constructor stores the Color objects it is given without copying
 * them.
 */
package com.lorrolix.common.font;

import com.badlogic.gdx.graphics.Color;

/** The colours of a font style: its text colour and its border colour. */
public final class FontStyle {
	public final Color color;
	public final Color borderColor;

	public FontStyle(Color color, Color borderColor) {
		this.color = color;
		this.borderColor = borderColor;
	}
}
