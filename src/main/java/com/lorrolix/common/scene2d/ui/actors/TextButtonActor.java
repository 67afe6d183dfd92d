/*
 * Adds a click listener to LabelButton, along with the setters the layouts call. The checked flag
 * lives here and shows only as the colour of the image.
 */
package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorrolix.common.font.FontLabel;
import com.lorrolix.common.font.FontManager;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.ResourceManager;
import com.lorrolix.common.utils.StringUtils;

/**
 * A text button (the layouts' widget): its text starts in FontManager's style and setStyle puts it
 * in the font fnt/&lt;style&gt;.fnt. The button takes its image's size. A disabled button takes no
 * touches and shows grey; a checkable one flips its checked state, shown darker, on each click.
 */
public class TextButtonActor extends LabelButton {
	/**
	 * Read at each click, so setState can turn checking on or off later.
	 */
	private boolean checkable;
	private boolean checked;

	public TextButtonActor(String text, float textScale) {
		// The image starts empty; setImage later gives it a region and sizes the button to it.
		super(new Image(), label(text, textScale));
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (checkable) {
					checked = !checked;
					getImage().setColor(checked ? Color.LIGHT_GRAY : Color.WHITE);
				}
			}
		});
	}

	private static FontLabel label(String text, float textScale) {
		// A null text becomes an empty label, and FontManager.createLabel needs at least one
		// registered style.
		FontLabel label = FontManager.createLabel(text == null ? "" : text, Color.WHITE);
		label.setFontScale(textScale);
		return label;
	}

	public void setState(boolean checkable, boolean disabled) {
		this.checkable = checkable;
		// Only ever disables: passing false leaves an earlier disabling in place.
		if (disabled) {
			setTouchable(Touchable.disabled);
			setColor(Color.GRAY);
		}
	}

	/** Shows the region imageName (when given) and sizes the button to it; not enabled: no touches. */
	public void setImage(String imageName, boolean enabled) {
		if (StringUtils.isNotEmpty(imageName)) {
			Drawable drawable = ActorUtils.getDrawable(imageName);
			getImage().setDrawable(drawable);
			// The new size reaches sizeChanged, which stretches the image and recentres the label.
			setSize(drawable.getMinWidth(), drawable.getMinHeight());
		}
		if (!enabled) {
			setTouchable(Touchable.disabled);
		}
	}

	public void setStyle(String styleName) {
		// The font must already be loaded into ResourceManager under the key fnt.<style>.
		setFont(ResourceManager.getInstance().get("fnt." + styleName, BitmapFont.class));
	}
}
