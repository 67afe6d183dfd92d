/*
 * Keeps two static caches for the whole game: styles, in the order they were registered, and
 * fonts, which getFont fills lazily and keys by style name. addFont and createLabel both go
 * through getFont. dispose empties both maps, so styles must be registered again before the next
 * use.
 */
package com.lorrolix.common.font;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fonts for text known only at run time (user names, chat). Each registered style is backed by
 * the bitmap font fnt/&lt;style&gt;.fnt, loaded on first use. A bitmap font holds a fixed set of
 * glyphs, so the characters passed in need no glyph generation: addFont only makes sure the fonts
 * are loaded. Labels use the style registered first.
 */
public final class FontManager {
	/**
	 * A LinkedHashMap, so the first entry of keySet is the style registered first.
	 */
	private static final Map<String, FontStyle> styles = new LinkedHashMap<String, FontStyle>();
	private static final Map<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();

	public static void registerStyle(String styleName, FontStyle style) {
		styles.put(styleName, style);
	}

	public static BitmapFont getFont(String styleName, String chars) {
		BitmapFont font = fonts.get(styleName);
		// A style name that was never registered still loads its file; the font just keeps its
		// default colour.
		if (font == null) {
			font = new BitmapFont(Gdx.files.internal("fnt/" + styleName + ".fnt"));
			FontStyle style = styles.get(styleName);
			if (style != null) {
				font.setColor(style.color);
			}
			fonts.put(styleName, font);
		}
		return font;
	}

	public static void addFont(String chars) {
		for (String styleName : styles.keySet()) {
			getFont(styleName, chars);
		}
	}

	public static FontLabel createLabel(String text, Color color) {
		// Throws NoSuchElementException when no style has been registered.
		BitmapFont font = getFont(styles.keySet().iterator().next(), text);
		return new FontLabel(text, new LabelStyle(font, color));
	}

	public static void dispose() {
		for (BitmapFont font : fonts.values()) {
			font.dispose();
		}
		fonts.clear();
		styles.clear();
	}
}
