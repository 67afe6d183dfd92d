/*
 * Drives the whole game start through GameDriver against a local backend server. The test first
 * saves one online config entry and two passed levels for a new user. It then renders frames until
 * each screen in turn becomes current: splash, loading, login menu and level select, checking what
 * each one shows. The steps must run in this order, because each renderUntil waits on state the
 * step before it left, and the map checks depend on the levels saved before start. The server and
 * game are static so the class-level teardown can stop them after the test.
 */
package com.elnevex.match3.leaderboard;

import static com.elnevex.match3.GameDriver.click;
import static com.elnevex.match3.GameDriver.current;
import static com.elnevex.match3.GameDriver.renderUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.elnevex.match3.GameDriver;
import com.elnevex.match3.MainGame;
import com.elnevex.match3.core.ui.dialog2.PassConditionDialog;
import com.elnevex.match3.core.ui.widget.LoadingIcons;
import com.elnevex.match3.core.utils.GameDataManager;
import com.lorrolix.common.entity.OnlineConfig;
import com.lorrolix.common.resource.spine.SkeletonDefine;
import com.lorrolix.common.scene2d.ui.actors.ProgressBar;
import com.lorrolix.common.socialize.Backend;
import com.lorrolix.common.socialize.BmobHelper;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.uiediter.ActionManager;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.OnlineConfigUtil;
import com.lorrolix.common.utils.ResourceManager;
import com.lorrolix.stubs.BmobStandInServer;

/**
 * The start as a new user with saved progress sees it: splash, loading and its start-up tasks, the menu, the
 * level map, a level's pass-condition dialog, and BACK on the menu and on the map.
 */
public class StartTest {
	private static BmobStandInServer server;
	private static MainGame game;

	@AfterClass
	public static void stop() {
		server.stop();
		GameDriver.stop();
	}

	@Test
	public void startReachesTheLevelMap() throws Exception {
		// The config entry is saved before the game starts, and the later wait on
		// OnlineConfigUtil.getValue can only end once start-up has fetched this entry.
		server = Backend.startServer();
		OnlineConfig rate = new OnlineConfig();
		rate.setName("RATE_PAGE_URL");
		rate.setEnValue("http://127.0.0.1/rate");
		rate.setZhValue("http://127.0.0.1/rate");
		assertTrue(Backend.await(cb -> BmobHelper.saveOnlineConig(rate, cb)).success);
		// Progress is saved before start: level 1 with 3 stars and level 2 with 1 star. The map
		// assertions below expect this to make level 3 the current level and level 4 the first
		// locked one.
		GameDriver.newUser();
		pass(1, 3);
		pass(2, 1);

		game = GameDriver.start();
		GameDriver.onGame(game::render);
		// Straight after start, the splash must be current, before any renderUntil moves it on.
		assertSame(game.splashScreen, current(game));
		renderUntil(game, () -> current(game) == game.loadingScreen);
		Stage loading = game.loadingScreen.stage;
		assertTrue(((Group) loading.getRoot().findActor("loadingGroup")).getChildren().first() instanceof ProgressBar);
		assertTrue(((Group) loading.getRoot().findActor("iconsGroup")).getChildren().first() instanceof LoadingIcons);
		assertTrue(loading.getRoot().findActor("gameName").hasActions());
		renderUntil(game, () -> current(game) == game.loginScreen);

		// What the start-up tasks did.
		assertNotNull(UIFactory.createActor("simpleDialog"));
		assertNotNull(ActionManager.loadAction("popOn"));
		assertNotNull(AnimationManager.getAnimation("animationBomb"));
		assertNotNull(ResourceManager.getInstance().get("spine.littleLight", SkeletonDefine.class));
		renderUntil(game, () -> OnlineConfigUtil.getValue("RATE_PAGE_URL") != null);
		assertEquals(5, GameDataManager.getInstance().getEnergy());
		assertEquals(1000, GameDataManager.getInstance().getCoins());

		// BACK on the menu (Escape on the desktop) shows the quit dialog, and again hides it.
		LoginScreen menu = game.loginScreen;
		// ESCAPE and BACK are pressed one after the other. The first opens the quit dialog on the
		// menu's own stage, and the second closes it again, leaving the field null.
		GameDriver.press(Input.Keys.ESCAPE);
		assertSame(menu.stage, menu.quitDialog.getStage());
		GameDriver.press(Input.Keys.BACK);
		assertNull(menu.quitDialog);

		GameDriver.run(game, 1);
		click(menu.playButton);
		renderUntil(game, () -> current(game) == game.levelSelectScreen);
		LevelSelectScreen map = game.levelSelectScreen;
		assertEquals(260, map.levelActors.size());
		assertEquals("levelHasPass", region(level(map, 1)));
		// A level group has two children besides its stars, so the child count minus 2 is the star
		// count: 3 for level 1 and 1 for level 2.
		assertEquals(3, level(map, 1).getChildren().size - 2);
		assertEquals(1, level(map, 2).getChildren().size - 2);
		assertEquals("levelCurrent", region(level(map, 3)));
		assertEquals("levelUnlock", region(level(map, 4)));
		// The arrow's x must equal the stored position exactly, since the tolerance is 0.
		assertEquals(map.levelPositions.get(3).x, map.currentLevelArrow.getX(), 0);

		// A locked level opens nothing; the current one its pass-condition dialog.
		click(level(map, 4));
		click(level(map, 3));
		PassConditionDialog dialog = null;
		// Keeps the first dialog found and fails if a second one follows it among the button
		// group's children.
		for (Actor actor : map.buttonGroup.getChildren()) {
			assertTrue(dialog == null || !(actor instanceof PassConditionDialog));
			dialog = actor instanceof PassConditionDialog ? (PassConditionDialog) actor : dialog;
		}
		assertEquals("Level 3", ((Label) dialog.findActor("levelLabel")).getText().toString());

		// BACK on the map leads back to the login menu.
		GameDriver.press(Input.Keys.BACK);
		renderUntil(game, () -> current(game) == game.loginScreen);
	}

	/**
	 * Stores a passed level through GameDataManager with a score of 100 per star; for example,
	 * pass(1, 3) stores level 1 with score 300 and 3 stars.
	 */
	private static void pass(int level, int stars) {
		LevelData data = new LevelData();
		data.setLevel(level);
		data.setScore(100 * stars);
		data.setStarNum(stars);
		GameDataManager.getInstance().saveLevelData(data);
	}

	/**
	 * Level actors are stored last level first, so level n is at index 260 - n: level 1 at 259 and
	 * level 260 at 0.
	 */
	private static Group level(LevelSelectScreen map, int level) {
		return (Group) map.levelActors.get(260 - level);
	}

	/**
	 * Returns the atlas region name of the group's first child, the level bubble. The casts
	 * require an Image whose drawable is a TextureRegionDrawable holding an AtlasRegion.
	 */
	private static String region(Group levelActor) {
		Image bubble = (Image) levelActor.getChildren().first();
		return ((AtlasRegion) ((TextureRegionDrawable) bubble.getDrawable()).getRegion()).name;
	}
}
