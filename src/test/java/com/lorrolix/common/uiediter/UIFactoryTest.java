/*
 * Builds one layout file through UIFactory twice and checks that both builds give the same actors,
 * sizes, positions, text and colour. The first build uses the debug factory, which reads absolute
 * file paths, and the second the online factory, which reads paths relative to the assets. The
 * atlas, font and actions it needs are loaded first, because the factories look them up by name.
 */
package com.lorrolix.common.uiediter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.HeadlessGdx;
import com.lorrolix.common.utils.ResourceManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class UIFactoryTest {
	@BeforeClass
	public static void loadAssets() {
		HeadlessGdx.init();
		ResourceManager.getInstance().loadAtlas("image/test");
		ResourceManager.getInstance().loadBitmapFont("fnt/size32.fnt");
		ResourceManager.getInstance().getAssetManager().finishLoading();
	}

	@AfterClass
	public static void releaseMode() {
		// debugMode is a static flag; setting it back keeps the next test classes in release mode.
		GameConfig.debugMode = false;
	}

	/**
	 * Turns a classpath resource into an absolute file path for the debug factory.
	 */
	private static String absolute(String resource) {
		return new java.io.File(UIFactoryTest.class.getResource("/" + resource).getPath()).getAbsolutePath();
	}

	/** Builds the layout through UIFactory in the mode set and checks what the definitions say. */
	private static void checkLayout(String layoutPath) {
		Group root = UIFactory.createGroup(layoutPath);
		assertEquals(400, root.getWidth(), 0);
		Group panel = root.findActor("panel");
		// Without x and y an element is centred in its parent.
		assertEquals(100, panel.getX(), 0);
		assertEquals(100, panel.getY(), 0);
		// action="grow" is attached from the action file.
		assertEquals(1, panel.getActions().size);
		Image red = panel.findActor("red");
		assertEquals(1, red.getX(), 0);
		assertEquals(4, red.getWidth(), 0);
		Label title = panel.findActor("title");
		assertEquals("AB", title.getText().toString());
		assertEquals(Color.RED, title.getStyle().fontColor);
		// The named actor is the element "star" of the loaded file, centred in the panel.
		Actor star = panel.findActor("star");
		assertEquals(20, star.getWidth(), 0);
		// The panel at x 100 in the 400-wide root is 200 wide, so centring the 20-wide star gives
		// (200 - 20) / 2 = 90.
		assertEquals(90, star.getX(), 0);

		// Each createActor call builds a new actor tree from the definition.
		Actor first = UIFactory.createActor("panel");
		assertNotSame(first, UIFactory.createActor("panel"));
		assertEquals(3, ((Group) first).getChildren().size);
	}

	@Test
	public void debugAndReleaseFactoriesBuildTheLayout() {
		GameConfig.debugMode = true;
		ActionManager.preload(absolute("action/test_actions.xml"));
		DebugUIFactory.load(absolute("ui/test_layout.xml"));
		checkLayout(absolute("ui/test_layout.xml"));

		GameConfig.debugMode = false;
		ActionManager.preload("action/test_actions.xml");
		OnlineUIFactory.load("ui/test_layout.xml");
		checkLayout("ui/test_layout.xml");
	}
}
