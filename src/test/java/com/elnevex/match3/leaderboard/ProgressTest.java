/*
 * Checks a fresh user's saved progress and the map's shop flows by clicking through the real level
 * map. start sets the ad, analytics and billing services before GameDriver starts the game, and
 * stop clears them again. Before each test the game is rendered past the splash and loading
 * screens, switched to the level map and run for 0.5 s. State is changed inside onGame, and
 * results are read back from data or, through saved, from the preferences files on disk.
 */
package com.elnevex.match3.leaderboard;

import static com.elnevex.match3.GameDriver.click;
import static com.elnevex.match3.GameDriver.current;
import static com.elnevex.match3.GameDriver.onGame;
import static com.elnevex.match3.GameDriver.opened;
import static com.elnevex.match3.GameDriver.renderUntil;
import static com.elnevex.match3.GameDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.elnevex.match3.GameConstants;
import com.elnevex.match3.GameDriver;
import com.elnevex.match3.MainGame;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.ui.dialog.BuyBoosterDialog;
import com.elnevex.match3.core.ui.dialog.RateDialog;
import com.elnevex.match3.core.ui.dialog.SimpleDialog;
import com.elnevex.match3.core.ui.dialog2.BuyCoinsDialog;
import com.elnevex.match3.core.ui.dialog2.BuyLivesDialog;
import com.elnevex.match3.core.ui.dialog2.PassConditionDialog;
import com.elnevex.match3.core.ui.dialog2.ProfileDialog;
import com.elnevex.match3.core.utils.GameDataManager;
import com.elnevex.match3.core.utils.LocalDataStore;
import com.elnevex.match3.startup.CheckRewardTask;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.stubs.PlainAds;
import com.lorrolix.stubs.PlainAnalytics;
import com.lorrolix.stubs.PlainBilling;

/**
 * The player's progress and the shop dialogs on the level map of a new user, with the desktop's ad, analytics
 * and billing stand-ins.
 */
public class ProgressTest {
	/**
	 * One billing object is kept so a test can choose with billing.pay what the next purchase pays
	 * for.
	 */
	private static final PlainBilling billing = new PlainBilling();
	private static GameDataManager data;
	private static MainGame game;
	private static LevelSelectScreen map;

	@BeforeClass
	public static void start() throws Exception {
		LorroLix.adService = new PlainAds();
		LorroLix.analyticsService = new PlainAnalytics();
		LorroLix.billingService = billing;
		GameDriver.newUser();
		data = GameDataManager.getInstance();
		game = GameDriver.start();
		map = game.levelSelectScreen;
	}

	@AfterClass
	public static void stop() {
		LorroLix.adService = null;
		LorroLix.analyticsService = null;
		LorroLix.billingService = null;
		GameDriver.stop();
	}

	/** On the level map, its buttons grown in. */
	@Before
	public void toTheMap() {
		// Only the first test waits through the splash and loading screens; later ones are already
		// past them.
		renderUntil(game, () -> current(game) != null && current(game) != game.splashScreen && current(game) != game.loadingScreen);
		onGame(() -> game.setScreen(map));
		renderUntil(game, () -> current(game) == map);
		GameDriver.run(game, 0.5f);
	}

	private static Preferences saved(String file) {
		// Opens the preferences file in .prefs-test/ afresh, as a restarted game would, so it
		// reads what was written to disk.
		return new HeadlessPreferences(GameConstants.appName + file, ".prefs-test/");
	}

	private static String text(Group group, String name) {
		return ((Label) group.findActor(name)).getText().toString();
	}

	/** Levels 1 to 9 passed with 500 points and two stars. */
	private static void passNineLevels() {
		for (int level = 1; level <= 9; level++) {
			LevelData passed = new LevelData();
			passed.setLevel(level);
			passed.setScore(500);
			passed.setStarNum(2);
			data.saveLevelData(passed);
		}
	}

	@Test
	public void progressIsSavedAndTheRewardCheckKeepsIt() {
		onGame(() -> {
			passNineLevels();
			data.setCoins(700);
			data.setEnergy(5);
			data.consumeEnergy();
			data.consumeEnergy();
			data.setBoosterCount(BoosterType.reflectLine, 2);
			data.setBoosterCount(BoosterType.addMoves, 0);
			// Back after two hours: the boosters unlocked so far (reflectLine from level 4 on, addMoves from 10) get one more.
			Gdx.app.getPreferences(GameConstants.appName + "_gameSetting").putLong("lastPlayTime",
					System.currentTimeMillis() - 7200000).flush();
			new CheckRewardTask().run();
		});
		// What a restarted game reads.
		Preferences settings = saved("_gameSetting");
		assertEquals(700, settings.getInteger("myCoins"));
		// Five lives minus the two consumed leave 3.
		assertEquals(3, settings.getInteger("myLives"));
		// reflectLine goes from 2 to 3 and addMoves from 0 to 1, while the coins stay at 700.
		assertEquals(3, settings.getInteger("reflectLine"));
		assertEquals(1, settings.getInteger("addMoves"));
		// Level data is stored as "score|stars" under the level number, so level 3 gives "500|2".
		assertEquals("500|2", saved("_gameData").getString("3"));
		assertEquals(9, data.getUnlockedLevel());
	}

	@Test
	public void lifeBarGivesALifeEvery15MinutesUpToFive() {
		// Sets the lives and the last recovery time, refreshes the top bar, runs 0.1 s and returns
		// "lives timer" as shown.
		LifeBarCheck check = (lives, minutesAgo) -> {
			onGame(() -> {
				data.setEnergy(lives);
				LocalDataStore.getInstance().setEnergyRecoverTime(System.currentTimeMillis() - minutesAgo * 60000L);
				map.topBar.refresh();
			});
			GameDriver.run(game, 0.1f);
			return text(map.topBar, "myLivesLabel") + " " + text(map.topBar, "timeLabel");
		};
		// Two lives 31 minutes ago: two whole 15-minute periods give 4, and the countdown shows a
		// full 15:00 again. The replace absorbs a second passing during the check.
		assertEquals("4 15:00", check.lives(2, 31).replace("14:59", "15:00"));
		// Four lives plus two periods would pass 5, so the count caps at 5 and shows Full.
		assertEquals("5 Full", check.lives(4, 31));
		// One life 10 minutes ago gains none, and 15 − 10 = 5:00 remain.
		assertEquals("1 5:00", check.lives(1, 10).replace("4:59", "5:00"));
	}

	private interface LifeBarCheck {
		String lives(int lives, int minutesAgo);
	}

	@Test
	public void livesCostCoinsAndTooFewCoinsOpenTheShop() {
		onGame(() -> {
			data.setCoins(300);
			data.setEnergy(3);
		});
		// The map setup runs again after the data change, before the top bar is used.
		toTheMap();
		click(map.topBar.findActor("addLives"));
		BuyLivesDialog dialog = opened(map.buttonGroup, BuyLivesDialog.class);
		// Two lives cost more than 300 coins, so buying changes nothing and opens the coin shop.
		click(dialog.findActor("incr"));
		click(dialog.findActor("incr"));
		assertEquals("2", text(dialog, "numLabel"));
		click(dialog.findActor("buy"));
		assertEquals(300, data.getCoins());
		assertEquals(3, data.getEnergy());
		assertNotNull(opened(dialog, BuyCoinsDialog.class));
		// One life costs 200 here: 300 → 100, and 3 → 4 lives.
		click(dialog.findActor("decr"));
		click(dialog.findActor("buy"));
		assertEquals(100, data.getCoins());
		assertEquals(4, data.getEnergy());
		assertEquals("4", text(map.topBar, "myLivesLabel"));
	}

	@Test
	public void coinPacksArePaidThroughBillingAndVideosThroughAds() {
		onGame(() -> data.setCoins(50));
		click(map.topBar.findActor("addCoins"));
		BuyCoinsDialog shop = opened(map.buttonGroup, BuyCoinsDialog.class);
		// With no product set to pay, the first buy leaves the coins at 50.
		click(shop.findActor("buy"));
		GameDriver.run(game, 2.5f);
		assertEquals(50, data.getCoins());

		// coins1 pays 1000: 50 → 1050.
		billing.pay("coins1");
		click(shop.findActor("buy"));
		GameDriver.run(game, 2.5f);
		assertEquals(1050, data.getCoins());
		assertEquals("1050", text(map.topBar, "myCoinsLabel"));

		click(shop.findActor("watchAd"));
		// A watched video gives 100: 1050 → 1150.
		GameDriver.run(game, 2.5f);
		assertEquals(1150, data.getCoins());
	}

	@Test
	public void boostersCostCoins() {
		onGame(() -> {
			data.setCoins(250);
			data.setBoosterCount(BoosterType.addMoves, 0);
			// The dialog is added straight to the map's button group, where opened looks for it.
			map.buttonGroup.addActor(new BuyBoosterDialog(BoosterType.addMoves));
		});
		BuyBoosterDialog dialog = opened(map.buttonGroup, BuyBoosterDialog.class);
		// Two addMoves cost more than 250. One costs 200, taking 250 to 50, as checked after decr.
		click(dialog.findActor("incr"));
		click(dialog.findActor("buy"));
		assertEquals(250, data.getCoins());
		SimpleDialog shortage = opened(dialog, SimpleDialog.class);
		assertEquals("Your gold shortage!", text(shortage, "descLabel"));
		click(shortage.findActor("ok"));
		// ok removes the shortage notice and leaves the coin shop open under the dialog.
		assertNull(shortage.getParent());
		assertNotNull(opened(dialog, BuyCoinsDialog.class));

		click(dialog.findActor("decr"));
		click(dialog.findActor("buy"));
		assertEquals(50, data.getCoins());
		assertEquals(1, data.getBoosterCount(BoosterType.addMoves));
	}

	@Test
	public void aLevelStartsOnlyWithALife() {
		onGame(() -> {
			data.setEnergy(0);
			LocalDataStore.getInstance().setEnergyRecoverTime(System.currentTimeMillis());
		});
		// levelActors counts down from the top: index 259 is level 1, just as 260 − 7 is level 7
		// below.
		Actor level1 = map.levelActors.get(259);
		click(level1);
		PassConditionDialog dialog = opened(map.buttonGroup, PassConditionDialog.class);
		// 0.6 s lets the dialog finish opening before play is clicked.
		GameDriver.run(game, 0.6f);
		click(dialog.findActor("play"));
		assertEquals(0, data.getEnergy());
		assertNotNull(opened(dialog, BuyLivesDialog.class));
		// With no life, play opens the lives shop, takes no energy and leaves the map current.
		assertTrue(current(game) == map);

		onGame(() -> data.setEnergy(2));
		click(dialog.findActor("play"));
		renderUntil(game, () -> current(game) == game.gameScreen);
		// Starting a level takes one life: 2 → 1.
		assertEquals(1, data.getEnergy());
	}

	@Test
	public void aLevelInTheCornerOfTheSettingsMenuOpensWhereItIsTapped() {
		onGame(() -> {
			passNineLevels();
			game.setScreen(map);
		});
		renderUntil(game, () -> current(game) == map);
		GameDriver.run(game, 0.5f);
		Actor level7 = map.levelActors.get(260 - 7);
		Vector2 at = level7.localToStageCoordinates(new Vector2(level7.getWidth() / 2, level7.getHeight() / 2));
		// The map opens on level 10, with level 7 in the lower-left corner, where the settings menu stands.
		assertTrue(at.x < 350 && at.y < 350);
		// Tapping whatever the stage hits there shows that the level, not the settings menu, takes
		// the touch.
		onGame(() -> tap(map.stage.hit(at.x, at.y, true)));
		assertNotNull(opened(map.buttonGroup, PassConditionDialog.class));
	}

	@Test
	public void settingsKeepMusicOffAndLeadToProfileAndMenu() {
		// The settings dialog already stands on the map. menu opens it, and 0.6 s lets it finish
		// opening.
		Group settings = opened(map.buttonGroup, com.elnevex.match3.core.ui.dialog.LevelSettingDialog.class);
		click(settings.findActor("menu"));
		GameDriver.run(game, 0.6f);
		// musicOn turns music off and shows musicOff; musicOff later turns it back on.
		click(settings.findActor("musicOn"));
		assertFalse(AudioManager.musicEnabled);
		assertTrue(settings.findActor("musicOff").isVisible());
		click(settings.findActor("profile"));
		GameDriver.run(game, 0.6f);
		assertNotNull(opened(map.buttonGroup, ProfileDialog.class));

		click(settings.findActor("menu"));
		GameDriver.run(game, 0.6f);
		click(settings.findActor("musicOff"));
		assertTrue(AudioManager.musicEnabled);
		click(settings.findActor("exit"));
		// exit leads to the login screen.
		renderUntil(game, () -> current(game) == game.loginScreen);
	}

	@Test
	public void rateAndInfoDialogsCloseThemselves() {
		boolean[] ran = new boolean[2];
		Group[] dialogs = new Group[2];
		onGame(() -> {
			RateDialog rate = new RateDialog();
			rate.setOnRate(() -> ran[0] = true);
			SimpleDialog info = new SimpleDialog("Info", "Text");
			info.setOnConfirm(() -> ran[1] = true);
			map.buttonGroup.addActor(dialogs[0] = rate);
			map.buttonGroup.addActor(dialogs[1] = info);
		});
		// close removes the info dialog without running its confirm action, while rate removes its
		// dialog and does run onRate.
		click(dialogs[1].findActor("close"));
		assertNull(dialogs[1].getParent());
		assertFalse(ran[1]);
		click(dialogs[0].findActor("rate"));
		assertNull(dialogs[0].getParent());
		assertTrue(ran[0]);
	}
}
