/*
 * Runs the login, leaderboard, chat and profile screens against a backend server started locally
 * by Backend.startServer. start signs in two users one after another and submits level 1 for each,
 * 900 then 300. That leaves the second user as SocialManager.instance, with the login screen as
 * the callback. Tests that swap instance put annSignedIn back at their end, and Backend.await
 * wraps each asynchronous call and returns its callback data. Since answers come from the server,
 * tests render until a screen reaches the expected state rather than for a fixed time.
 */
package com.elnevex.match3.leaderboard;

import static com.elnevex.match3.GameDriver.click;
import static com.elnevex.match3.GameDriver.current;
import static com.elnevex.match3.GameDriver.onGame;
import static com.elnevex.match3.GameDriver.renderUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elnevex.data.chat.ChatHistory;
import com.elnevex.match3.GameDriver;
import com.elnevex.match3.MainGame;
import com.elnevex.match3.core.ui.dialog2.ProfileDialog;
import com.elnevex.match3.core.utils.OnlineGamePreferencesHelper;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.OnlineConfig;
import com.lorrolix.common.socialize.Backend;
import com.lorrolix.common.socialize.BmobHelper;
import com.lorrolix.common.socialize.SocialManager;
import com.lorrolix.common.socialize.UserInfo;
import com.lorrolix.common.socialize.entity.ChatMessage;
import com.lorrolix.common.socialize.entity.LatelyChat;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.utils.OnlineConfigUtil;
import com.lorrolix.stubs.BmobStandInServer;
import com.lorrolix.stubs.PlainPlatform;
import com.lorrolix.stubs.PlainShare;
import com.lorrolix.stubs.PlainSignIn;

/**
 * The social screens on top of SocialManager and BmobHelper, against the stand-in server: the game is started
 * to its menu as a new user; then Bea scores 900 and Ann (the player) 300.
 */
public class SocialScreensTest {
	private static BmobStandInServer server;
	private static MainGame game;
	private static SocialManager annSignedIn;
	private static UserInfo bea, ann;

	@BeforeClass
	public static void start() throws Exception {
		server = Backend.startServer();
		GameDriver.newUser();
		game = GameDriver.start();
		renderUntil(game, () -> current(game) == game.loginScreen);
		// The order matters: the second sign-in is the last, so it is the current user from here
		// on.
		bea = play(new SocialManager(new PlainSignIn("screens-bea", "Bea")), 900);
		annSignedIn = new SocialManager(new PlainSignIn("screens-ann", "Ann"));
		ann = play(annSignedIn, 300);
		SocialManager.instance = annSignedIn;
		// Login answers go to the login screen from here on.
		SocialManager.callback = game.loginScreen;
	}

	@AfterClass
	public static void stop() {
		server.stop();
		GameDriver.stop();
		SocialManager.instance = null;
		SocialManager.callback = null;
		LorroLix.chatHandler = null;
		LorroLix.shareService = null;
		LorroLix.imageShare = null;
		LorroLix.platformService = null;
	}

	/** Signs in and clears level 1 with that score; answers the signed-in user. */
	private static UserInfo play(SocialManager manager, int score) throws Exception {
		// Login answers through SocialManager.callback, so the callback is pointed at await's for
		// this call.
		assertTrue(Backend.await(cb -> {
			SocialManager.callback = cb;
			manager.login();
		}).success);
		LevelData data = new LevelData();
		data.setLevel(1);
		data.setScore(score);
		data.setStarNum(2);
		data.setFirstTime(true);
		// The level is saved locally before it is submitted to the server.
		OnlineGamePreferencesHelper.getInstance().saveLevel(data);
		assertTrue(Backend.await(cb -> manager.submitLevelData(data, cb)).success);
		// Returns the current user after this login.
		return OnlineGamePreferencesHelper.getInstance().getCurrentUser();
	}

	private static void show(Screen screen) {
		onGame(() -> game.setScreen(screen));
		renderUntil(game, () -> current(game) == screen);
	}

	private static String text(Group group, String name) {
		return ((Label) group.findActor(name)).getText().toString();
	}

	private static boolean toasts(Stage stage, String text) {
		// Toasts are found among the stage's top-level labels by text prefix, so "failed" also
		// matches longer messages.
		for (Actor actor : stage.getActors()) {
			if (actor instanceof Label && ((Label) actor).getText().toString().startsWith(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void connectSignsInAndOpensTheLevelMapOrToastsTheFailure() throws Exception {
		// A fresh manager for the same account, not yet logged in.
		SocialManager.instance = new SocialManager(new PlainSignIn("screens-ann", "Ann"));
		LoginScreen menu = game.loginScreen;
		show(menu);
		String url = BmobHelper.baseUrl;
		// The socket binds a free port and closes at once, so connections to it are refused and
		// the login fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			BmobHelper.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
		}
		try {
			boolean[] waiting = new boolean[1];
			onGame(() -> {
				((ClickListener) menu.connectButton.getListeners().peek()).clicked(null, 0, 0);
				waiting[0] = menu.busy && menu.loadingImage.isVisible();
			});
			assertTrue(waiting[0]);
			renderUntil(game, () -> toasts(menu.stage, "failed"));
			// After the failure the screen is idle again and stays current.
			assertFalse(menu.busy || menu.loadingImage.isVisible());
			assertSame(menu, current(game));
		} finally {
			BmobHelper.baseUrl = url;
		}
		// With the URL restored, connect signs in and opens the level map.
		click(menu.connectButton);
		renderUntil(game, () -> current(game) == game.levelSelectScreen);
		assertTrue(SocialManager.instance.isLoggedIn());
		assertEquals(ann, OnlineGamePreferencesHelper.getInstance().getCurrentUser());
		SocialManager.instance = annSignedIn;
	}

	@Test
	public void shareButtonToastsEachOutcome() throws Exception {
		OnlineConfig content = new OnlineConfig();
		content.setName("SHARE_CONTENT");
		content.setEnValue("Play Jelly Bubble Splash");
		content.setZhValue("Play Jelly Bubble Splash");
		// The share text is saved as an online config, loaded, and awaited until the game can read
		// it.
		assertTrue(Backend.await(cb -> BmobHelper.saveOnlineConig(content, cb)).success);
		OnlineConfigUtil.loadOnlineConfigs();
		renderUntil(game, () -> OnlineConfigUtil.getValue("SHARE_CONTENT") != null);
		PlainShare share = new PlainShare();
		LorroLix.shareService = share;
		LorroLix.imageShare = share;
		LoginScreen menu = game.loginScreen;
		show(menu);
		// Without the platform's files folder there is no image path: nothing is shared.
		click(menu.shareButton);
		assertFalse(toasts(menu.stage, "Share"));
		LorroLix.platformService = new PlainPlatform();
		// The headless backend has no clipboard to share to.
		click(menu.shareButton);
		assertTrue(toasts(menu.stage, "Share Failure!"));
		// This share service succeeds only when it is given the configured text, so the success
		// toast also shows that the text was passed on.
		LorroLix.shareService = (text, path, callback) -> {
			CallbackData shared = new CallbackData();
			shared.success = text.equals("Play Jelly Bubble Splash");
			callback.onComplete(shared);
		};
		click(menu.shareButton);
		assertTrue(toasts(menu.stage, "Share Success!"));
	}

	@Test
	public void leaderboardListsResultsInRankOrderWithMyRankAndOpensChatWithOthers() throws Exception {
		List<String> chats = new ArrayList<String>();
		LorroLix.chatHandler = (me, other) -> chats.add(me.getDisplayName() + ">" + other.getDisplayName());
		LeaderboardScreen screen = game.rankingScreen;
		show(screen);
		// Waits for both rows and for the player's own rank of 2.
		renderUntil(game, () -> screen.rankTable.getChildren().size == 2
				&& text((Group) screen.myInfoGroup.getChildren().peek(), "rankLabel").equals("2"));
		RankLine first = (RankLine) screen.rankTable.getChildren().get(0);
		RankLine second = (RankLine) screen.rankTable.getChildren().get(1);
		assertEquals(bea, first.user);
		assertEquals("900", first.scoreLabel.getText().toString());
		assertEquals(2, second.rank);
		assertEquals(ann, second.user);
		assertEquals(ann, ((RankLine) screen.myInfoGroup.getChildren().peek()).user);
		click(first);
		click(second);
		// Only one chat is recorded, from the player to the first row; clicking the player's own
		// row opens none.
		assertEquals("[Ann>Bea]", chats.toString());

		// "More" tapped twice before either answer is handled: the next page (empty) is shown once.
		onGame(() -> {
			GameDriver.tap(screen.loadMoreBtn);
			GameDriver.tap(screen.loadMoreBtn);
			// Both taps land in one onGame call, which then sleeps 1 s (1000000000 ns), so both
			// answers can arrive before a frame handles either.
			java.util.concurrent.locks.LockSupport.parkNanos(1000000000L);
		});
		GameDriver.run(game, 0.5f);
		// Still two rows: the empty page added nothing, and the loading icon is hidden.
		assertEquals(2, screen.rankTable.getChildren().size);
		assertFalse(screen.loadingIcon.isVisible());

		// Signed out, the board is shown without a rank of the player's own.
		SocialManager.instance = new SocialManager(new PlainSignIn("screens-ann", "Ann"));
		show(screen);
		assertTrue(screen.noLoginGroup.isVisible());
		assertFalse(screen.myInfoGroup.isVisible());
		SocialManager.instance = annSignedIn;
	}

	@Test
	public void latestChatsListOneConversationWithItsNewestMessage() throws Exception {
		onGame(() -> {
			// Local chat history is cleared, then one message is recorded locally that is older
			// than the one about to be saved on the server.
			Gdx.app.getPreferences(GameConfig.gameName + "_chatHistory").clear();
			LatelyChat read = new LatelyChat();
			read.setSender(bea.getObjectId());
			read.setReceiver(ann.getObjectId());
			read.setContent("an old hello");
			read.setCreatedAt("2020-01-01 10:00:00");
			ChatHistory.record(read);
		});
		ChatMessage unread = new ChatMessage();
		unread.setSender(bea.getObjectId());
		unread.setReceiver(ann.getObjectId());
		unread.setContent("see you in level 2");
		unread.setState(0);
		assertTrue(Backend.await(cb -> BmobHelper.saveChatMessage(unread, cb)).success);

		LatestChatScreen screen = game.latestChatScreen;
		show(screen);
		// Waits until the single conversation row shows the sender's name.
		renderUntil(game, () -> screen.chatTable.getChildren().size == 1
				&& ((ChatRow) screen.chatTable.getChildren().first()).nameLabel.getText().toString().equals("Bea"));
		ChatRow row = (ChatRow) screen.chatTable.getChildren().first();
		Group preview = row.findActor("msgGroup");
		// The preview shows the server's message, not the older local one, and it is the one
		// unread message.
		assertEquals("see you in level 2", ((Label) preview.getChildren().first()).getText().toString());
		assertEquals(1, row.conversation.unreadCount);
	}

	@Test
	public void profileShowsRankLevelAndScore() throws Exception {
		ProfileDialog[] dialog = new ProfileDialog[1];
		// The dialog is built inside onGame, and its rank label fills in when the server answers.
		onGame(() -> dialog[0] = new ProfileDialog());
		renderUntil(game, () -> text(dialog[0], "myRankLabel").equals("2"));
		assertTrue(dialog[0].findActor("hasLogin").isVisible());
		assertEquals("Ann", text(dialog[0], "myName"));
		// One passed level and a score of 300, both from start.
		assertEquals("1", text(dialog[0], "passLevelsLabel"));
		assertEquals("300", text(dialog[0], "myScoreLabel"));
	}
}
