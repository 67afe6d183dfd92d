/*
 * Keeps two children in step: every change of size, text or font ends in centerLabel, which sizes
 * the label to its preferred size and places it with ActorUtils.centerIn.
 */
package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.lorrolix.common.utils.ActorUtils;

/**
 * A button made of a background image with a label centred on it. The image always fills the
 * button.
 */
public class LabelButton extends Group {
	private final Image image;
	private final Label label;

	public LabelButton(Image image, Label label) {
		// The fields are set before setSize, because setSize may call sizeChanged, which uses
		// them.
		this.image = image;
		this.label = label;
		addActor(image);
		addActor(label);
		// If the image is 0 by 0, the size does not change and sizeChanged does not run, so the
		// label stays uncentred until setText or setFont is called.
		setSize(image.getWidth(), image.getHeight());
	}

	public void setText(String text) {
		label.setText(text);
		centerLabel();
	}

	public void setFont(BitmapFont font) {
		label.setStyle(new LabelStyle(font, label.getStyle().fontColor));
		centerLabel();
	}

	public Image getImage() {
		return image;
	}

	public Label getLabel() {
		return label;
	}

	@Override
	protected void sizeChanged() {
		image.setSize(getWidth(), getHeight());
		centerLabel();
	}

	private void centerLabel() {
		label.setSize(label.getPrefWidth(), label.getPrefHeight());
		ActorUtils.centerIn(label, this);
	}
}
