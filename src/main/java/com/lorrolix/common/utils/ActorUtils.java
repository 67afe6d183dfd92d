/*
 * Turns asset names into scene2d actors and places actors on screen. Region and font lookups go
 * through ResourceManager keys, so these builders work only after those assets have finished
 * loading. LabelButton pairs a tinted background image with a white label. The layout helpers set
 * only the size, origin or position, computed from sizes already set, so an actor must be sized
 * before it is centred.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorrolix.common.scene2d.ui.actors.LabelButton;

/**
 * Builds scene2d actors from the loaded assets, and lays them out.
 * <p>
 * A region is named "atlas/region": the region of the atlas image/&lt;atlas&gt;.atlas. A font is
 * named by its file fnt/&lt;name&gt;.fnt. Both must be loaded through ResourceManager first.
 */
public final class ActorUtils {
	/** The region "atlas/region", or null when that atlas is not loaded or has no such region. */
	public static TextureRegion getRegion(String name) {
		// Splits at the first slash only: "menu/btn" looks up the atlas key "image.menu" and the
		// region "btn", while "ui/a/b" gives the atlas "ui" and the region "a/b". A name without a
		// slash makes indexOf return -1, and substring then throws.
		int slash = name.indexOf('/');
		TextureAtlas atlas = ResourceManager.getInstance().get("image." + name.substring(0, slash), TextureAtlas.class);
		return atlas == null ? null : atlas.findRegion(name.substring(slash + 1));
	}

	public static Drawable getDrawable(String name) {
		return new TextureRegionDrawable(getRegion(name));
	}

	public static Image createImage(String name) {
		return new Image(getRegion(name));
	}

	public static Image createImage(String name, float width, float height) {
		Image image = createImage(name);
		image.setSize(width, height);
		return image;
	}

	public static Image createImage(String name, boolean flipX, boolean flipY) {
		// Copies the region first, because findRegion hands out the atlas's own region object, and
		// flipping that object would flip it for every other image that uses it.
		TextureRegion region = new TextureRegion(getRegion(name));
		region.flip(flipX, flipY);
		return new Image(region);
	}

	/** A solid rectangle of that colour. */
	public static Image createImage(Color color, int width, int height) {
		// The pixel data is uploaded into the texture, so the pixmap is no longer needed and is
		// disposed right after.
		Pixmap pixmap = new Pixmap(width, height, Format.RGBA8888);
		pixmap.setColor(color);
		pixmap.fill();
		Image image = new Image(new Texture(pixmap));
		pixmap.dispose();
		return image;
	}

	/** A filled circle of that colour. */
	public static Image createCircle(Color color, int radius) {
		// The side is twice the radius and the centre is at (radius, radius): a radius of 10 gives
		// a 20 x 20 image whose disc touches all four edges.
		Pixmap pixmap = new Pixmap(radius * 2, radius * 2, Format.RGBA8888);
		pixmap.setColor(color);
		pixmap.fillCircle(radius, radius, radius);
		Image image = new Image(new Texture(pixmap));
		pixmap.dispose();
		return image;
	}

	/** The region cut into sizeX columns and sizeY rows, read row by row from the top left. */
	public static TextureRegion[] splitRegion(String name, int sizeX, int sizeY) {
		TextureRegion region = getRegion(name);
		// Integer division sets the cell size and drops leftover pixels: a region 100 pixels wide
		// with sizeX 3 gives 33-pixel cells and loses one column. A size of zero throws
		// ArithmeticException.
		TextureRegion[][] cells = region.split(region.getRegionWidth() / sizeX, region.getRegionHeight() / sizeY);
		TextureRegion[] regions = new TextureRegion[sizeX * sizeY];
		for (int row = 0; row < sizeY; row++) {
			for (int col = 0; col < sizeX; col++) {
				// split returns rows first, so cell (row, col) goes to row * sizeX + col: with
				// sizeX 4, row 1 column 2 lands at index 6.
				regions[row * sizeX + col] = cells[row][col];
			}
		}
		return regions;
	}

	/** A new texture from the file; the caller disposes it. */
	public static Texture getTexture(String path) {
		// Loads the file directly, outside ResourceManager, so a key lookup never finds this
		// texture.
		return new Texture(Gdx.files.internal(path));
	}

	public static ImageButton createImageButton(String up) {
		return new ImageButton(getDrawable(up));
	}

	public static ImageButton createImageButton(String up, String down) {
		return new ImageButton(getDrawable(up), getDrawable(down));
	}

	/**
	 * A button of the background image bgImage tinted bgColor, with text in the font fontName
	 * scaled by fontScale (empty: 1).
	 */
	public static LabelButton createLabelButton(String text, String fontName, String fontScale, String bgImage,
			Color bgColor) {
		Image image = createImage(bgImage);
		// Only the image takes the tint; the label is always created white.
		image.setColor(bgColor);
		Label label = createLabel(fontName, text, Color.WHITE);
		if (StringUtils.isNotEmpty(fontScale)) {
			// A non-empty scale must be a number: "1.5" works, while text such as "big" throws
			// NumberFormatException.
			label.setFontScale(Float.parseFloat(fontScale));
		}
		return new LabelButton(image, label);
	}

	public static LabelButton createLabelButton(String text, String fontName, String fontScale, String bgImage,
			Color bgColor, float width, float height) {
		LabelButton button = createLabelButton(text, fontName, fontScale, bgImage, bgColor);
		button.setSize(width, height);
		return button;
	}

	/** A label with a style of its own, so that a caller may change it. */
	public static Label createLabel(String fontName, String text, Color color) {
		// The key follows ResourceManager's scheme, so fontName "size32" reads fnt/size32.fnt, and
		// that font must already be loaded.
		BitmapFont font = ResourceManager.getInstance().get("fnt." + fontName, BitmapFont.class);
		return new Label(text, new LabelStyle(font, color));
	}

	/** A colour "rrggbb" or "rrggbbaa"; white when none is given. */
	public static Color parseColor(String hex) {
		// For null or empty input this returns the shared Color.WHITE object, so a caller that
		// means to change the colour must copy it first.
		return StringUtils.isNotEmpty(hex) ? Color.valueOf(hex) : Color.WHITE;
	}

	/** Puts the actor's origin at its centre, for scaling and turning about it. */
	public static void setOriginCenter(Actor actor) {
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
	}

	public static void centerIn(Actor actor, Group group) {
		// The position is in the group's own coordinates, so the actor is centred only when it is
		// a child of that group: a group of 400 x 300 and an actor of 100 x 50 give (150, 125).
		actor.setPosition(group.getWidth() / 2 - actor.getWidth() / 2, group.getHeight() / 2 - actor.getHeight() / 2);
	}

	public static void centerIn(Actor actor, Stage stage) {
		actor.setPosition(stage.getWidth() / 2 - actor.getWidth() / 2, stage.getHeight() / 2 - actor.getHeight() / 2);
	}

	/** Sizes the label to its text (after its text or scale changed), keeping its centre where it was. */
	public static void centerLabel(Label label) {
		// The centre is read before the resize: a 50 x 20 label at (100, 100) has its centre at
		// (125, 110), and grown to 80 x 30 it moves to (85, 95).
		float centerX = label.getX() + label.getWidth() / 2;
		float centerY = label.getY() + label.getHeight() / 2;
		label.setSize(label.getPrefWidth(), label.getPrefHeight());
		label.setPosition(centerX - label.getWidth() / 2, centerY - label.getHeight() / 2);
	}

	/** Makes the actor as large as the stage. */
	public static void adaptToStage(Actor actor, Stage stage) {
		actor.setSize(stage.getWidth(), stage.getHeight());
	}
}
