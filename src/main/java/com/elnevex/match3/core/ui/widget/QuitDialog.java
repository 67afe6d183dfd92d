/*
 * A group holding one image, centred on the design screen. A tap on the image plays the click
 * sound and runs the quit action set through setQuitAction.
 */
package com.elnevex.match3.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;

/**
 * The quit prompt: the image of the given region in the middle of the screen. Tapping it runs the
 * quit action; the screen removes the dialog to cancel.
 */
public final class QuitDialog extends Group {
	private Runnable quitAction;

	public QuitDialog(String imageRegion) {
		Image image = ActorUtils.createImage(imageRegion);
		addActor(image);
		setSize(image.getWidth(), image.getHeight());
		// Centred on GameConfig's design size, which must be set before construction.
		setPosition(GameConfig.designWidth / 2 - getWidth() / 2, GameConfig.designHeight / 2 - getHeight() / 2);
		// The listener sits on the image, so only taps on the image count.
		image.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				// With no action set, a tap only plays the sound.
				if (quitAction != null) {
					quitAction.run();
				}
				super.clicked(event, x, y);
			}
		});
	}

	public void setQuitAction(Runnable quitAction) {
		this.quitAction = quitAction;
	}
}
