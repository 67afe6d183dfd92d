/*
 * Shows a text label with a half-transparent black background, centred in a group or on the stage,
 * then fades it out and removes it. createBackgroundLabel paints a texture the size of the label's
 * preferred size and sets it as the label's style background. Each show method queues delay, fade
 * and removal on the label, and the last step also disposes that texture through
 * disposeBackground, so each tip owns one texture that lives until the label is removed.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 带背景的文本气泡提示，会停留一会儿后自动消失
 */
public final class BackgroundLabelToast {

	private static Label createBackgroundLabel(String fontName, String text, Color color) {
		Label label = ActorUtils.createLabel(fontName, text, color);
		LabelStyle style = label.getStyle();
		Color backgroundColor = new Color(0, 0, 0, 0.5f);
		// Sizes are truncated to whole pixels, so a label 100.7 pixels wide gets a 100-pixel
		// background.
		int width = (int) label.getPrefWidth();
		int height = (int) label.getPrefHeight();
		Pixmap bgPixmap = new Pixmap(width, height, Format.RGBA8888);
		bgPixmap.setColor(backgroundColor);
		bgPixmap.fillRectangle(0, 0, width, height);
		Texture texture = new Texture(bgPixmap);
		TextureRegion textureRegion = new TextureRegion(texture);
		TextureRegionDrawable background = new TextureRegionDrawable(textureRegion);
		// The texture is already made from the pixmap at this point, so the pixmap can go while
		// the texture stays in use.
		bgPixmap.dispose();
		style.background = background;
		return label;
	}

	/** Frees the texture that createBackgroundLabel made for the label, once the label is gone. */
	private static Action disposeBackground(final Label label) {
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				((TextureRegionDrawable) label.getStyle().background).getRegion().getTexture().dispose();
			}
		});
	}

	/**
	 * 小弹框显示消息文本(message)，文本位于容器中央
	 * 
	 * @param fontName
	 *            字体名称
	 * @param duration
	 *            显示时长，单位秒
	 */
	public static void showTipOnGroup(String fontName, String message, Color color, float duration, Group group) {
		Label label = createBackgroundLabel(fontName, message, color);
		// The tip stays for duration seconds, fades out over 0.5 seconds, and then removes itself
		// and frees its background texture. The total time on screen is duration plus 0.5 seconds.
		label.addAction(Actions.sequence(Actions.delay(duration), Actions.alpha(0, 0.5f), Actions.parallel(Actions.removeActor(), disposeBackground(label))));
		// Centres with the preferred width and the current height: for a 400 by 300 group and a
		// 100 by 20 label, the label goes to (150, 140).
		label.setPosition(group.getWidth() / 2 - label.getPrefWidth() / 2, group.getHeight() / 2 - label.getHeight() / 2);
		group.addActor(label);
		ActorUtils.centerLabel(label);
	}

	/**
	 * 同showTipOnGroup，不过文本位于舞台正中央
	 * 
	 * @param fontName
	 *            字体名称
	 * @param duration
	 *            显示时长，单位秒
	 */
	public static void showTipOnStage(String fontName, String message, Color color, float duration, Stage stage) {
		Label label = createBackgroundLabel(fontName, message, color);
		// Same delay, fade, removal and texture disposal as showTipOnGroup.
		label.addAction(Actions.sequence(Actions.delay(duration), Actions.alpha(0, 0.5f), Actions.parallel(Actions.removeActor(), disposeBackground(label))));
		label.setPosition(stage.getWidth() / 2 - label.getPrefWidth() / 2, stage.getHeight() / 2 - label.getHeight() / 2);
		stage.addActor(label);
		ActorUtils.centerIn(label, stage);
	}

	/**
	 * 以白色文字在舞台中央显示1秒
	 * 
	 * @param fontName
	 *            字体名称
	 */
	public static void showTip(String fontName, String message, Stage stage) {
		// One second of display plus the half-second fade keeps the tip up for 1.5 seconds.
		showTipOnStage(fontName, message, Color.WHITE, 1, stage);
	}

}
