/*
 * Drives whole levels headlessly through the game's own screen, stepping every clock by hand so
 * that each run replays the same way. loadGame replaces Gdx.graphics and Gdx.app with proxies: one
 * reports a fixed 1/60 s frame, the other collects posted runnables. It then loads the atlases,
 * fonts and spine files before it builds the screens. Tests open a level with play, fire with
 * shoot or shootBetween, and advance with run, which drains posted, ages released bubbles and
 * renders, in that order. The frame counter and the letGo map are static and are never reset, so
 * frame numbers keep rising from one test to the next.
 */
package com.elnevex.match3.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.elnevex.match3.GameDriver.tap;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.TimerClock;
import com.elnevex.match3.GameDriver;
import com.elnevex.match3.MainGame;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.JudgeResult;
import com.elnevex.match3.core.special.BadElement;
import com.elnevex.match3.core.ui.dialog.BuyBoosterDialog;
import com.elnevex.match3.core.ui.dialog2.FailureDialog;
import com.elnevex.match3.core.ui.dialog2.NoMoreMovesDialog;
import com.elnevex.match3.core.ui.dialog2.PauseDialog;
import com.elnevex.match3.core.ui.dialog2.SuccessDialog;
import com.elnevex.match3.core.utils.GameDataManager;
import com.elnevex.match3.core.utils.LevelDataReaderAgent;
import com.elnevex.match3.leaderboard.GameScreen;
import com.elnevex.match3.leaderboard.LevelSelectScreen;
import com.elnevex.match3.startup.LoadActionsTask;
import com.elnevex.match3.startup.LoadAnimationsTask;
import com.elnevex.match3.startup.LoadUiTask;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.ResourceManager;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plays levels through the real GameScreen and its scene on the headless backend. The shipped
 * levels 1..6 and the small test maps map/level_901..909 (test resources) are read as the game
 * reads them; shots go through the shooter's aim and shoot, as its touch listener calls them.
 * The game's clocks run on the test's frames of 1/60 s: the frame time the stage and physics read,
 * the level clock's timer and the age of each bubble let go.
 */
public class LevelTest {
	/**
	 * The real Application and Graphics are kept so the proxies can forward to them and
	 * restoreFiles can put them back.
	 */
	private static Application app;
	private static Graphics graphics;
	/**
	 * Counts every frame that run steps, across all tests, so the times given to TimerClock only
	 * ever increase.
	 */
	private static int frame;
	/** The frame before the one in which each falling or thrown bubble was first seen. */
	private static final Map<BoardElement, Integer> letGo = new WeakHashMap<BoardElement, Integer>();
	/** What Gdx.app.postRunnable was given (the level clock's ticks); run on the test's thread. */
	private static final List<Runnable> posted = new java.util.ArrayList<Runnable>();
	private static MainGame game;
	private static GameDataManager data;

	@BeforeClass
	public static void loadGame() throws ReflectiveOperationException {
		// Asset paths are read from assets/ (the start's working directory), others from the class path.
		GameDriver.newUser();
		app = Gdx.app;
		graphics = Gdx.graphics;
		// The proxy answers getDeltaTime with a fixed 1/60 s and forwards every other call to the
		// real Graphics, so code that reads the frame time sees the same step that run uses.
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class },
				(proxy, method, args) -> method.getName().equals("getDeltaTime") ? 1 / 60f : method.invoke(graphics, args));
		// postRunnable calls are queued rather than forwarded, so the level clock's ticks run only
		// when run drains them. getGraphics returns the proxy, so callers that go through the
		// Application also get the fixed delta.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> {
					if (method.getName().equals("postRunnable")) {
						// The same lock guards the drain in run.
						synchronized (posted) {
							posted.add((Runnable) args[0]);
						}
						return null;
					}
					return method.getName().equals("getGraphics") ? Gdx.graphics : method.invoke(app, args);
				});
		TimerClock.hold();
		// Design size 720x1280 is the space that the shot points below, such as (360, 900), and
		// the wall bounds 26..694 in dotsInside are measured in.
		GameConfig.designWidth = 720;
		GameConfig.designHeight = 1280;
		ResourceManager rm = ResourceManager.getInstance();
		for (String atlas : new String[] { "menu", "common", "map", "elements", "game", "leaderboard", "others", "animations" }) {
			rm.loadAtlas("image/" + atlas);
		}
		rm.loadFonts("fnt/");
		for (String light : new String[] { "littleLight", "light1", "light2", "light3", "light4" }) {
			rm.loadSpine("spine/" + light + ".json");
		}
		// Finishes every queued load before the startup tasks run; those tasks are called directly
		// here, one after another.
		rm.getAssetManager().finishLoading();
		new LoadUiTask().run();
		new LoadAnimationsTask().run();
		new LoadActionsTask().run();
		data = GameDataManager.getInstance();
		game = new MainGame();
		// Only the two screens these tests use are built, and GameHolder then makes this game the
		// one the game code reaches.
		game.gameScreen = new GameScreen();
		game.levelSelectScreen = new LevelSelectScreen();
		GameHolder.setGame(game);
	}

	@AfterClass
	public static void restoreFiles() {
		// The real backends are restored before GameDriver.stop, so its shutdown goes through the
		// originals.
		Gdx.app = app;
		Gdx.graphics = graphics;
		GameDriver.stop();
	}

	/** Each case starts on saves of its own and plays the same game every run: the same random draws for the same clock. */
	@Before
	public void freshSaves() {
		MathUtils.random.setSeed(0);
		Gdx.app.getPreferences(GameConfig.gameName + "_gameSetting").clear();
		Gdx.app.getPreferences(GameConfig.gameName + "_gameData").clear();
		// 1000 coins pay for the 200-coin continue in
		// timedLevelRunsOutOfTimeAndContinuesWithTenSeconds, which expects 800 left afterwards.
		data.setCoins(1000);
	}

	/**
	 * Opens the level with the given pre-level boosters and renders once so the screen is shown.
	 * It then runs 2.5 s so the intro and pre-level bonuses settle, and returns the screen's
	 * layout as it stands after that.
	 */
	private static LevelLayout play(int level, BoosterType... boosters) {
		game.gameScreen.setLevel(level);
		game.gameScreen.setBoosters(Arrays.asList(boosters));
		game.setScreen(game.gameScreen);
		game.render();
		run(2.5f);
		return game.gameScreen.getLayout();
	}

	/**
	 * Steps in 1/60 s frames until seconds is reached; run(1f) is about 60 frames, and float
	 * rounding may add one. Each frame sets TimerClock to frame*1000/60 ms (frame 60 gives 1000
	 * ms) and runs and clears the posted ticks. It then ages released bubbles and renders, so a
	 * frame's ticks act before its render.
	 */
	private static void run(float seconds) {
		for (float t = 0; t < seconds; t += 1 / 60f) {
			TimerClock.at(++frame * 1000L / 60);
			synchronized (posted) {
				for (Runnable r : posted) {
					r.run();
				}
				posted.clear();
			}
			age(game.gameScreen.getLayout().stage.getRoot());
			game.gameScreen.render(1 / 60f);
		}
	}

	/** Sets each bubble let go as old as the frames run since, for its drop timeout that reads the system clock. */
	private static void age(Group group) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof BoardElement && (((BoardElement) actor).landing || ((BoardElement) actor).launched)) {
				letGo.putIfAbsent((BoardElement) actor, frame - 1);
				((BoardElement) actor).spawnTime = System.currentTimeMillis() - (frame - letGo.get(actor)) * 1000L / 60;
			} else if (actor instanceof Group) {
				age((Group) actor);
			}
		}
	}

	private static Vector2 center(LevelLayout l, int x, int y) {
		// Returns the stage point of the element's local (32,32), used as its middle. This throws
		// a NullPointerException on an empty cell, so the target cell must still hold an element.
		return l.board.getElement(x, y).localToStageCoordinates(new Vector2(32, 32));
	}

	/**
	 * Aims at a stage point and fires as the touch listener would, then runs 3 s so the flight,
	 * matches, falls and judging finish before the caller asserts.
	 */
	private static void shoot(LevelLayout l, float x, float y) {
		l.shooter.aim(x, y);
		l.shooter.shoot();
		run(3f);
	}

	/** Shoots at the middle of the two cells (x1,y) and (x2,y), so the shot settles under both. */
	private static void shootBetween(LevelLayout l, int x1, int x2, int y) {
		// Both x values come from row y, and the y of the first cell is used, so the aim is
		// halfway between the two middles of that row.
		shoot(l, (center(l, x1, y).x + center(l, x2, y).x) / 2, center(l, x1, y).y);
	}

	private static <T extends Actor> T onStage(LevelLayout l, Class<T> type) {
		return GameDriver.opened(l.stage.getRoot(), type);
	}

	/** Boosters unlock by the highest level passed; bomb needs 19 passed. */
	private static void passLevels(int n) {
		for (int i = 1; i <= n; i++) {
			LevelData ld = new LevelData();
			ld.setLevel(i);
			ld.setScore(1);
			ld.setStarNum(1);
			data.saveLevelData(ld);
		}
	}

	@Test
	public void everyLevelOfTheMapLoadsAsOneOfTheSixKinds() {
		// Levels 1..260 cycle through the six kinds: level 7 must share level 1's pass condition,
		// and level 260 that of (259 % 6) + 1 = 2.
		for (int level = 1; level <= 260; level++) {
			assertEquals(LevelDataReaderAgent.getLevelData((level - 1) % 6 + 1).getPassCondition().getPassConditionType(),
					LevelDataReaderAgent.getLevelData(level).getPassCondition().getPassConditionType());
		}
	}

	@Test
	public void shotMatchesThreeAndDropsWhatHangs() {
		LevelLayout l = play(901);
		assertTrue(l.scene instanceof com.elnevex.match3.core.modes.scroll.SnapStage);
		// The element is kept before the shot, because the cell is emptied while the element
		// itself may still be falling or already off the stage.
		BoardElement hanging = l.board.getElement(6, 2);
		shoot(l, 360, 900);
		// The shot A joins A(5,1) and A(5,2); D(6,2) hung from them only and falls into the jars.
		assertNull(l.board.getElement(5, 1));
		assertNull(l.board.getElement(5, 2));
		assertNull(l.board.getElement(6, 2));
		assertTrue(hanging.isFalling() || hanging.getStage() == null);
		assertNotNull(l.board.getElement(4, 1));
		// 15 is three pops at 5 points each. One of the five moves is spent, and the counter label
		// shows the same 4.
		assertEquals(15, l.board.progress.getCurrScore());
		assertEquals(4, l.board.progress.getLeftMoveCount());
		assertEquals("4", l.shooter.countLabel.getText().toString());
		assertEquals(JudgeResult.goOn, l.board.judgeResult);
	}

	@Test
	public void bombHorizontalAndBlackHoleOnTheBoard() {
		LevelLayout l = play(903);
		shoot(l, center(l, 2, 2).x, center(l, 2, 2).y);
		// The bomb goes off with the cells it reaches; the rest of its row stays.
		assertNull(l.board.getElement(2, 2));
		assertNull(l.board.getElement(2, 0));
		assertNotNull(l.board.getElement(5, 2));

		// Each part starts from a fresh play(903) so the earlier shot's removals do not carry
		// over. The seed is reset only before each test, so later parts draw differently from the
		// first.
		l = play(903);
		shoot(l, center(l, 5, 2).x, center(l, 5, 2).y);
		// The horizontal bubble clears its row (setting off the bomb in it); what hung below falls.
		for (int x : new int[] { 0, 2, 5, 8, 10 }) {
			assertNull(l.board.getElement(x, 2));
		}
		assertNull(l.board.getElement(0, 3));

		l = play(903);
		shoot(l, center(l, 8, 2).x, center(l, 8, 2).y);
		// The black hole swallows the first shot, still in full view, and goes with the second.
		assertNotNull(l.board.getElement(8, 2));
		// Alpha 1 shows the swallowed hole is still fully visible, and 9 of 10 moves shows the
		// swallowed shot still cost a move.
		assertEquals(1, l.board.getElement(8, 2).getColor().a, 0);
		assertEquals(9, l.board.progress.getLeftMoveCount());
		shoot(l, center(l, 8, 2).x, center(l, 8, 2).y);
		assertNull(l.board.getElement(8, 2));
	}

	@Test
	public void magicsAddMovesThawCoverHoldTheLineAndAddTime() {
		LevelLayout l = play(904);
		shootBetween(l, 0, 1, 2);
		// C C|b + shot: the add-move magic flies to the counter and adds 5.
		assertNull(l.board.getElement(1, 2));
		assertEquals(10 - 1 + 5, l.board.progress.getLeftMoveCount());
		shootBetween(l, 6, 7, 2);
		// The frozen D stays on the board, thawed.
		assertNull(l.board.getElement(6, 2));
		assertNull(l.board.getElement(7, 2).getEffect());
		// (4,1) keeps its cover until the third shot, which is checked at the end.
		assertNotNull(l.board.getElement(4, 1).getEffect());
		shootBetween(l, 3, 4, 2);
		// E E|f + shot: the hold-line magic clears the whole row, whose add-time magic adds 10; the
		// covered B next to the match loses its cover and stays.
		for (int x = 0; x < 11; x++) {
			assertNull(l.board.getElement(x, 2));
		}
		// There are 14 moves after the first magic and 13 after the thaw shot; this shot and the
		// added 10 give 22.
		assertEquals(13 - 1 + 10, l.board.progress.getLeftMoveCount());
		assertNotNull(l.board.getElement(4, 1));
		assertNull(l.board.getElement(4, 1).getEffect());
	}

	@Test
	public void boosterBubblesFromTheButtonsAndBuyingOneWhenNoneIsLeft() {
		passLevels(19);
		data.setBoosterCount(BoosterType.bombBubble, 1);
		data.setBoosterCount(BoosterType.rainbowBubble, 0);
		data.setBoosterCount(BoosterType.fireBubble, 1);
		LevelLayout l = play(901);
		// The buttons are read by position, bomb first and rainbow second. Tapping rainbow with 0
		// left opens the buy dialog instead of loading a bubble.
		Actor bomb = l.boosterBar.getChildren().get(0), rainbow = l.boosterBar.getChildren().get(1);
		tap(rainbow);
		assertNotNull(onStage(l, BuyBoosterDialog.class));
		tap(bomb);
		assertEquals(ElementType.eleBomb, l.shooter.getCurrentBubble().getType());
		shoot(l, 360, 900);
		// The bomb is spent, not a move; it blows up what it lands under.
		assertEquals(0, data.getBoosterCount(BoosterType.bombBubble));
		// Five moves left means the bomb shot was not counted as a move.
		assertEquals(5, l.board.progress.getLeftMoveCount());
		assertNull(l.board.getElement(5, 2));

		// Each booster gets a fresh layout. The booster counts in data persist between them, since
		// saves are cleared only before each test.
		l = play(901);
		l.shooter.useBooster(BoosterType.fireBubble);
		shoot(l, 360, 900);
		// The fire bubble burns through the column up to the top row.
		assertNull(l.board.getElement(5, 2));
		assertNull(l.board.getElement(5, 1));
		assertEquals(0, data.getBoosterCount(BoosterType.fireBubble));

		l = play(901);
		// useBooster is called directly, and the rainbow count of 0 set above does not stop it
		// from loading the rainbow bubble.
		l.shooter.useBooster(BoosterType.rainbowBubble);
		assertEquals(ElementType.eleColor, l.shooter.getCurrentBubble().getType());
		shoot(l, 360, 900);
		// The rainbow bubble takes the colour it touches: both A's go and D falls with them.
		assertNull(l.board.getElement(5, 1));
		assertNull(l.board.getElement(6, 2));
		assertNotNull(l.board.getElement(4, 1));

		// The bubbles held when a booster is taken come back after it, in their order.
		data.setBoosterCount(BoosterType.fireBubble, 1);
		l = play(904);
		ElementType held = l.shooter.getCurrentBubble().getType();
		l.shooter.useBooster(BoosterType.fireBubble);
		shoot(l, 360, 900);
		assertEquals(held, l.shooter.getCurrentBubble().getType());

		// A rainbow bubble that lands on a chain holder with no target.
		l = play(909);
		l.shooter.useBooster(BoosterType.rainbowBubble);
		shoot(l, center(l, 5, 2).x, center(l, 5, 2).y);
		assertEquals(JudgeResult.goOn, l.board.judgeResult);
	}

	@Test
	public void preLevelBoosters() {
		passLevels(19);
		for (BoosterType t : new BoosterType[] { BoosterType.reflectLine, BoosterType.addMoves, BoosterType.addTimes, BoosterType.colorBrush }) {
			data.setBoosterCount(t, 1);
		}
		// The baseline dot count comes from its own play of the same level with no booster.
		int plainInside = dotsInside(play(901));
		LevelLayout l = play(901, BoosterType.reflectLine, BoosterType.addMoves, BoosterType.colorBrush);
		// Two more seconds after play's 2.5 s let the pre-level boosters take effect.
		run(2f);
		assertEquals(0, data.getBoosterCount(BoosterType.addMoves));
		// +5 moves, every bubble painted the current bubble's colour, dots reflected past two bounces.
		assertEquals(5 + 5, l.shooter.getCount());
		ElementType colour = l.shooter.getCurrentBubble().getType();
		for (BoardElement e : l.board.elements.values()) {
			assertTrue(e == null || e.getType() == colour);
		}
		assertTrue(dotsInside(l) > plainInside);

		// The 10 s come at the end of the bonuses, and the level clock starts with a tick.
		l = play(4, BoosterType.addTimes);
		// Level 4's 60 s plus 10, with one second of tolerance for the tick the clock has already
		// taken.
		assertEquals(60 + 10, l.shooter.getCount(), 1);
	}

	/** Aims almost flat to the right and counts the aim dots left between the walls. */
	private static int dotsInside(LevelLayout l) {
		// Aims almost flat toward x 715 at y 175. A line reflected off a wall turns back and puts
		// more dot centres inside [26, 694], so the count rises with reflectLine.
		l.shooter.aim(715, 175);
		int inside = 0;
		for (Actor dot : ((Group) l.shooter.findActor("lineGroup")).getChildren()) {
			float x = dot.getX(com.badlogic.gdx.utils.Align.center);
			inside += x >= 26 && x <= 694 ? 1 : 0;
		}
		return inside;
	}

	@Test
	public void scrollingLevelSlidesDownStopsWhilePausedAndLosesAtTheDangerLine() {
		LevelLayout l = play(2);
		shoot(l, center(l, 4, 3).x, center(l, 4, 3).y);
		// The E's go and the animal that hung from them is saved.
		assertEquals(Integer.valueOf(1), l.board.snapshot.getCollectedElements().get("U"));
		assertEquals(JudgeResult.reward, l.board.judgeResult);
		l = play(2);
		assertNotNull(l.scene.dangerLine);
		// Board y is sampled before and after 2 s: it must drop by more than 30 while running and
		// move by less than 0.01 while paused.
		float y = l.scene.boardGroup.getY();
		run(2f);
		assertTrue(l.scene.boardGroup.getY() < y - 30);
		tap(l.stage.getRoot().findActor("pause"));
		PauseDialog pause = onStage(l, PauseDialog.class);
		assertNotNull(pause);
		y = l.scene.boardGroup.getY();
		run(2f);
		assertEquals(y, l.scene.boardGroup.getY(), 0.01f);
		tap(pause.findActor("resume"));
		assertNull(onStage(l, PauseDialog.class));
		// Forty seconds with no shots let the board slide down to the danger line, which fails the
		// level and opens the continue offer.
		run(40f);
		assertEquals(JudgeResult.fail, l.board.judgeResult);
		assertNotNull(onStage(l, NoMoreMovesDialog.class));
	}

	@Test
	public void timedLevelRunsOutOfTimeAndContinuesWithTenSeconds() {
		LevelLayout l = play(4);
		run(1.5f);
		// The clock's ticks are played here.
		l.board.timer.stop();
		// The label reads m:ss under two minutes, such as 0:58 or 1:00.
		assertTrue(l.shooter.countLabel.getText().toString().matches("[01]:\\d\\d"));
		while (l.shooter.getCount() > 0) {
			l.shooter.decrementCount();
		}
		run(2f);
		assertEquals(JudgeResult.fail, l.board.judgeResult);
		NoMoreMovesDialog offer = onStage(l, NoMoreMovesDialog.class);
		assertEquals("+10 Seconds", ((Label) offer.findActor("addLabel")).getText().toString());
		tap(offer.findActor("buyBtn"));
		// The dialog goes, the 10 s come in and the clock starts again with a tick.
		run(3.5f);
		// 1000 − 800 = 200 coins paid for the ten seconds.
		assertEquals(800, data.getCoins());
		// Ten seconds, with one second of tolerance for the clock's first tick.
		assertEquals(10, l.shooter.getCount(), 1);
		assertEquals(JudgeResult.goOn, l.board.judgeResult);
		assertTrue(l.board.judging && !l.board.finished);
	}

	@Test
	public void candyIsCollectedByAShotOfItsColour() {
		LevelLayout l = play(3);
		assertTrue(l.scene instanceof com.elnevex.match3.core.modes.candy.CandyStage);
		// The candy is given the colour of the bubble about to fire, so the shot collects it
		// whatever colour the seed drew.
		BadElement candy = (BadElement) l.board.getElement(4, 4);
		candy.setType2(l.shooter.getCurrentBubble().getType());
		shoot(l, 360, 900);
		assertNull(l.board.getElement(4, 4));
		assertEquals(Integer.valueOf(1), l.board.snapshot.getCollectedElements().get("O"));
		assertEquals(JudgeResult.reward, l.board.judgeResult);
	}

	@Test
	public void wheelTurnsAfterEachShotAndIsFreedWhenItIsLeftAlone() {
		LevelLayout l = play(6);
		assertTrue(l.scene instanceof com.elnevex.match3.core.modes.wheel.WheelStage);
		shoot(l, 360, 900);
		// One shot turns the wheel 30 degrees; abs leaves the direction unchecked.
		assertEquals(30, Math.abs(l.scene.boardGroup.getRotation()), 0.01f);

		l = play(905);
		Vector2 a = center(l, 5, 0);
		shoot(l, a.x - 40, a.y - 50);
		// The shot pops the two A's above the wheel, the last bubble beside it, so it goes too.
		assertNull(l.board.getElement(5, 1));
		assertEquals(Integer.valueOf(1), l.board.snapshot.getCollectedElements().get("Q"));
		assertEquals(JudgeResult.reward, l.board.judgeResult);
	}

	@Test
	public void bubbleLevelCountsEveryPoppedBubble() {
		LevelLayout l = play(5);
		shootBetween(l, 6, 7, 2);
		// On a bubble level every popped bubble counts, wherever it hung.
		assertEquals(Integer.valueOf(3), l.board.snapshot.getCollectedElements().get("bubble"));
	}

	@Test
	public void scoreTargetReachedByTheLastMoveIsAWin() {
		LevelLayout l = play(907);
		shoot(l, 360, 900);
		// The one move pops three for 5 points each, the target of 15.
		assertEquals(15, l.board.progress.getCurrScore());
		assertEquals(JudgeResult.success, l.board.judgeResult);
		// Eight more seconds run past the end of the level, and no continue offer appears, only
		// the success dialog.
		run(8f);
		assertNull(onStage(l, NoMoreMovesDialog.class));
		assertNotNull(onStage(l, SuccessDialog.class));
	}

	@Test
	public void scoreTargetPassedByTheJarPointsOfFallenBubblesIsAWin() {
		LevelLayout l = play(908);
		shoot(l, 360, 900);
		// The pops give 15 of the target's 100; D falls into a jar, whose points pass it with no further shot.
		awaitSuccess(l);
		// The saved score reaches the target of 100 only with the jar points added to the 15 from
		// the pops.
		assertTrue(data.getLevelData(908).getScore() >= 100);
	}

	@Test
	public void completingShotStuckToTheTopEdgeReachesTheSuccessDialog() {
		LevelLayout l = play(906);
		shootBetween(l, 4, 6, 0);
		// The shot flies through the gap in the top row, sticks to the top edge and meets the target.
		assertNotNull(l.board.getElement(5, 0));
		assertEquals(JudgeResult.reward, l.board.judgeResult);
		awaitSuccess(l);
		// Zero, as the remaining moves were thrown during the celebration.
		assertEquals(0, l.shooter.getCount());
	}

	/** Plays on until the success dialog shows (at most 15 s): thrown bubbles end once they lie still after 4 s. */
	private static void awaitSuccess(LevelLayout l) {
		// Polls once a second, for 15 s at most.
		for (int i = 0; i < 15 && onStage(l, SuccessDialog.class) == null; i++) {
			run(1f);
		}
		assertNotNull(onStage(l, SuccessDialog.class));
	}

	@Test
	public void judgeWinCelebratesThrowsTheRemainingMovesAndSavesTheResult() {
		LevelLayout l = play(902);
		shoot(l, 360, 900);
		assertEquals(JudgeResult.reward, l.board.judgeResult);
		awaitSuccess(l);
		assertEquals(0, l.shooter.getCount());
		LevelData saved = data.getLevelData(902);
		assertEquals(Integer.valueOf(l.board.progress.getCurrScore()), saved.getScore());
		assertTrue(l.board.progress.getCurrScore() > 1000);
		// This score earns three stars and 100 reward coins.
		assertEquals(Integer.valueOf(3), saved.getStarNum());
		assertEquals(100, l.board.progress.getRewardCoins());
	}

	@Test
	public void judgeLossOffersFiveMoreMovesThenFails() {
		// Round 0 buys five more moves, and round 1 closes the offer and fails. Each round opens
		// its own play of 902.
		for (int round = 0; round < 2; round++) {
			LevelLayout l = play(902);
			for (int x : new int[] { 0, 2 }) {
				shoot(l, center(l, x, 0).x, center(l, x, 0).y);
			}
			// The last shot is fired without shoot's 3 s run, so the dialog can be caught frame by
			// frame for up to 300 frames (5 s).
			l.shooter.aim(center(l, 9, 0).x, center(l, 9, 0).y);
			l.shooter.shoot();
			for (int i = 0; i < 300 && onStage(l, NoMoreMovesDialog.class) == null; i++) {
				run(1 / 60f);
			}
			assertEquals(JudgeResult.fail, l.board.judgeResult);
			NoMoreMovesDialog offer = onStage(l, NoMoreMovesDialog.class);
			if (round == 1) {
				// A tap on close, where the stage sends it, as the dialog comes in: it waits for the entrance.
				Vector2 at = offer.findActor("close").localToStageCoordinates(new Vector2(10, 10));
				// Stage.hit finds whatever the stage would send a touch to at that point while the
				// dialog is coming in.
				tap(l.stage.hit(at.x, at.y, true));
				assertNotNull(onStage(l, NoMoreMovesDialog.class));
			}
			// One second lets the dialog finish coming in before its buttons are tapped.
			run(1f);
			if (round == 0) {
				tap(offer.findActor("buyBtn"));
				run(4f);
				// Five moves after buying, with judging still on for the continued play.
				assertEquals(5, l.shooter.getCount());
				assertTrue(l.board.judging);
				assertNull(onStage(l, FailureDialog.class));
			} else {
				tap(offer.findActor("close"));
				run(1f);
				assertNotNull(onStage(l, FailureDialog.class));
				// A failed level leaves no level data for 902.
				assertNull(data.getLevelData(902));
			}
		}
	}
}
