/*
 * A test harness around MainGame on the headless backend. newUser installs proxies for Gdx.files
 * and Gdx.input once, empties the game's preferences and clears its store singletons; start builds
 * the game and stop disposes it and restores the real objects. Every call into the game goes
 * through onGame, which posts the work to the app's loop and blocks the test thread until it is
 * done, so game state is touched only on the game thread. Frames, taps and key presses are all
 * built on that.
 */
package com.elnevex.match3;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.elnevex.match3.core.utils.GameDataManager;
import com.elnevex.match3.core.utils.LocalDataStore;
import com.elnevex.match3.core.utils.OnlineGamePreferencesHelper;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.HeadlessGdx;
import com.lorrolix.common.utils.ResourceManager;

/**
 * Test support: runs the game as its launcher does (files read from assets/ first), on the headless app, and
 * drives it like a player: frames, taps on actors, keys sent to the input processor the screen set.
 */
public final class GameDriver {
	/**
	 * The real Files and Input objects, saved before the proxies replace them; a null files means
	 * no proxies are installed.
	 */
	private static Files files;
	private static Input input;
	/**
	 * The last processor the game passed to setInputProcessor, kept by the input proxy.
	 */
	private static InputProcessor processor;
	private static MainGame started;

	/** A new user: the game's files and input set up, its preferences emptied and their stores made anew. */
	public static void newUser() throws ReflectiveOperationException {
		HeadlessGdx.init();
		// The proxies are installed only once, so calling newUser again does not wrap one proxy
		// inside another.
		if (files == null) {
			files = Gdx.files;
			input = Gdx.input;
			// internal(path) becomes an absolute handle under assets/ when that file exists there,
			// so internal("fnt/size32.fnt") reads assets/fnt/size32.fnt. Every other call, and
			// every missing file, goes to the real Files.
			Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
					(proxy, method, args) -> method.getName().equals("internal") && new File("assets", (String) args[0]).exists()
							? files.absolute(new File("assets", (String) args[0]).getAbsolutePath()) : call(method, files, args));
			// The processor is kept here instead of being passed on, so press can reach it and
			// getInputProcessor answers the same object.
			Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class },
					(proxy, method, args) -> method.getName().equals("setInputProcessor") ? processor = (InputProcessor) args[0]
							: method.getName().equals("getInputProcessor") ? processor : call(method, input, args));
		}
		GameConfig.gameName = GameConstants.appName;
		for (String prefs : new String[] { "_gameSetting", "_gameData", "_gameSettingOnline", "_gameDataOnline" }) {
			// Each file is cleared and then flushed, so the emptied state is written to storage
			// and not held in memory alone.
			Gdx.app.getPreferences(GameConfig.gameName + prefs).clear();
			Gdx.app.getPreferences(GameConfig.gameName + prefs).flush();
		}
		for (Class<?> store : new Class<?>[] { GameDataManager.class, LocalDataStore.class, OnlineGamePreferencesHelper.class }) {
			// Nulls each store's static instance field; a class without a field of that name makes
			// this throw NoSuchFieldException.
			Field instance = store.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** The game started on its splash screen, as the launcher starts it, with none of its assets loaded yet. */
	public static MainGame start() {
		// Disposing the old asset manager clears its instance, so the new game loads its assets
		// from nothing, as a fresh launch does.
		ResourceManager.getInstance().dispose();
		started = new MainGame();
		onGame(started::create);
		return started;
	}

	/** Ends the game started, if any, as the app's exit does; gives the test's files and input back to the headless app. */
	public static void stop() {
		if (started != null) {
			// dispose runs on the game thread as well.
			onGame(started::dispose);
			started = null;
		}
		Gdx.files = files;
		Gdx.input = input;
		// Clearing files lets the next newUser install fresh proxies around the restored objects.
		files = null;
	}

	private static Object call(java.lang.reflect.Method method, Object target, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper, so the proxy rethrows the delegated method's own
			// exception.
			throw e.getCause();
		}
	}

	/** Runs the job on the game's thread (where its callbacks run too) and waits for it. */
	public static void onGame(Runnable job) {
		// A one-element array, because the lambda cannot assign to a local variable of this
		// method.
		Throwable[] failure = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				job.run();
			} catch (Throwable e) {
				failure[0] = e;
			}
			// Counted down even after a failure, so the wait ends either way.
			done.countDown();
		});
		try {
			// Must be called from a thread other than the game's: called on the game thread, the
			// posted job could not run until this wait ended, so the call would time out after 20
			// s.
			assertTrue("timed out", done.await(20, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure[0] != null) {
			// The job's exception is rethrown on the test thread, wrapped, so the test fails
			// showing that cause.
			throw new AssertionError(failure[0]);
		}
	}

	/** Renders frames until the condition holds (at most 20 s). */
	public static void renderUntil(MainGame game, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		// The condition is checked on the test thread before each frame, so a condition that
		// already holds renders no frame at all.
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			onGame(game::render);
		}
	}

	/** Renders frames for that long. */
	public static void run(MainGame game, float seconds) {
		// 1.5 seconds gives 1500 ms; the cast drops any fraction of a millisecond.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		renderUntil(game, () -> System.currentTimeMillis() > end);
	}

	/** The screen the game shows (none while a switch is pending). */
	public static Screen current(MainGame game) {
		try {
			Field next = MainGame.class.getDeclaredField("nextScreen");
			Field current = MainGame.class.getDeclaredField("currentScreen");
			next.setAccessible(true);
			current.setAccessible(true);
			// A pending nextScreen means the switch has not happened yet, so neither screen is
			// reported.
			return next.get(game) != null ? null : (Screen) current.get(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The parent's first child of that type (a dialog it opened), or null. */
	public static <T extends Actor> T opened(Group parent, Class<T> type) {
		// Only direct children are searched, in child order.
		for (Actor actor : parent.getChildren()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
		}
		return null;
	}

	/** A tap (press and release) in the middle of the actor. */
	public static void click(Actor actor) {
		onGame(() -> tap(actor));
	}

	/** The same tap, on the calling thread. */
	public static void tap(Actor actor) {
		// The centre in stage coordinates: a 100 x 40 actor gives the local point (50, 20), which
		// is then converted through its parents' positions.
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(actor.getStage());
			event.setStageX(point.x);
			event.setStageY(point.y);
			// fire delivers the event to this actor and its ancestors without any hit test, so an
			// actor covered by another one still receives the tap; touchDown is sent before
			// touchUp, as a click requires.
			actor.fire(event);
		}
	}

	/** A key (BACK, or the desktop's ESCAPE) as a device sends it to the screen's input processor. */
	public static void press(int keycode) {
		// Uses whatever processor the game set last; pressing before any screen has set one throws
		// NullPointerException on the game thread, which onGame reports as an AssertionError.
		onGame(() -> processor.keyDown(keycode));
	}
}
