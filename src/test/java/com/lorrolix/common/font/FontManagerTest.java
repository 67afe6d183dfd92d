/*
 * Checks that FontManager gives a label the font registered for a style, using the headless GL,
 * and that the style's colour goes to the font while the label's own colour goes to its style.
 */
package com.lorrolix.common.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.lorrolix.common.HeadlessGdx;

import org.junit.Test;

public class FontManagerTest {
	@Test
	public void labelIsInTheRegisteredStyleFont() {
		HeadlessGdx.init();
		FontManager.registerStyle("size32", new FontStyle(Color.RED, Color.BLACK));
		FontLabel label = FontManager.createLabel("AB", Color.BLUE);
		// The same style and text give the very font the label holds, so fonts are shared, not
		// rebuilt.
		BitmapFont font = FontManager.getFont("size32", "AB");
		assertSame(font, label.getStyle().font);
		// The font is fnt/size32.fnt (line height 4, A and B 5 apart), coloured by its style.
		assertEquals(4, font.getLineHeight(), 0);
		assertEquals(9, label.getPrefWidth(), 0);
		assertEquals(Color.RED, font.getColor());
		assertEquals(Color.BLUE, label.getStyle().fontColor);
		FontManager.dispose();
	}
}
