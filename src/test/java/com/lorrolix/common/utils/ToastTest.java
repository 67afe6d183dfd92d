/*
 * Shows a background tip and a toast in a 400 by 300 group and steps time to check their text,
 * their centring and their background. It also checks that each one removes itself after its
 * display time.
 */
package com.lorrolix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorrolix.common.HeadlessGdx;

import org.junit.BeforeClass;
import org.junit.Test;

public class ToastTest {
	@BeforeClass
	public static void loadFont() {
		HeadlessGdx.init();
		ResourceManager.getInstance().loadBitmapFont("fnt/size32.fnt");
		ResourceManager.getInstance().getAssetManager().finishLoading();
	}

	private static void act(Group group, float seconds) {
		// Steps of 0.05 s; adding up 0.05f in float can drift, so the step count may be one off
		// from seconds / 0.05.
		for (float t = 0; t < seconds; t += 0.05f) {
			group.act(0.05f);
		}
	}

	private static Group container() {
		Group group = new Group();
		// A width of 400 puts the horizontal centre at 200, which both tests check.
		group.setSize(400, 300);
		return group;
	}

	@Test
	public void backgroundTipShowsCentredOnItsOwnBackgroundThenGoes() {
		Group group = container();
		BackgroundLabelToast.showTipOnGroup("size32", "AB", Color.WHITE, 1, group);
		Label tip = (Label) group.getChildren().first();
		assertEquals("AB", tip.getText().toString());
		assertNotNull(tip.getStyle().background);
		// The background is the tip's own: other labels keep a plain style.
		assertNull(ActorUtils.createLabel("size32", "AB", Color.WHITE).getStyle().background);
		assertEquals(200, tip.getX() + tip.getWidth() / 2, 0.5f);

		// Still shown after 1.3 s, gone by 1.8 s.
		act(group, 1.3f);
		assertEquals(1, group.getChildren().size);
		act(group, 0.5f);
		assertEquals(0, group.getChildren().size);
		// Gone with it: the texture made for its background.
		assertEquals(0, ((TextureRegionDrawable) tip.getStyle().background).getRegion().getTexture().getTextureObjectHandle());
	}

	@Test
	public void toastShowsOnPaddedBoxThenGoes() {
		Group group = container();
		ToastHelper.showToast("size32", "AB", Color.WHITE, group);
		ToastGroup toast = (ToastGroup) group.getChildren().first();
		Label label = (Label) toast.getChildren().get(1);
		assertEquals("AB", label.getText().toString());
		// The box is the label's preferred width plus 12, cut to an int: a label 40.5 wide gives a
		// box 52 wide.
		assertEquals((int) (label.getPrefWidth() + 12), toast.getWidth(), 0.01f);
		assertEquals(200, toast.getX() + toast.getWidth() / 2, 0.5f);

		act(group, 1.3f);
		assertEquals(1, group.getChildren().size);
		act(group, 0.5f);
		assertEquals(0, group.getChildren().size);
	}
}
