package com.lorrolix.common.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.elnevex.match3.core.utils.OnlineGamePreferencesHelper;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.socialize.entity.SocializeUser;
import com.lorrolix.stubs.BmobStandInServer;
import com.lorrolix.stubs.PlainSignIn;

/** Login, logout and level submission of SocialManager, against the stand-in server. */
public class SocialManagerTest {
	private static BmobStandInServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = Backend.startServer();
	}

	@AfterClass
	public static void stop() {
		server.stop();
		// The callback is static; clearing it means the last test's callback is not held after the
		// class ends.
		SocialManager.callback = null;
	}

	private static CallbackData login(SocialManager manager) throws Exception {
		return Backend.await(cb -> {
			SocialManager.callback = cb;
			manager.login();
		});
	}

	@Test
	public void loginRegistersOnceThenFindsTheUserAndKeepsItLocally() throws Exception {
		SocialManager manager = new SocialManager(new PlainSignIn("login-1", "Lena"));
		assertTrue(login(manager).success);
		assertTrue(manager.isLoggedIn());
		SocializeUser saved = (SocializeUser) OnlineGamePreferencesHelper.getInstance().getCurrentUser();
		assertEquals("Lena", saved.getDisplayName());

		LevelData level = new LevelData();
		level.setUserId(saved.getObjectId());
		level.setLevel(3);
		level.setScore(700);
		level.setStarNum(3);
		// A record saved straight on the server, not locally, so the second login below must fetch
		// it.
		assertTrue(Backend.await(cb -> BmobHelper.saveLevelData(level, cb)).success);

		manager.logout();
		assertFalse(manager.isLoggedIn());
		// A fresh manager with the same channel id finds the existing user instead of registering
		// a second one, so the stored user equals the first.
		assertTrue(login(new SocialManager(new PlainSignIn("login-1", "Lena"))).success);
		assertEquals(saved, OnlineGamePreferencesHelper.getInstance().getCurrentUser());
		assertEquals(700, OnlineGamePreferencesHelper.getInstance().getLevelData(3).getScore().intValue());
	}

	/**
	 * Saves the result locally first, as the game would, then submits it; the next test shows that
	 * a firstTime result creates the record and a later one updates it.
	 */
	private static LevelData play(SocialManager manager, int level, int score, boolean firstTime, int coin) throws Exception {
		LevelData data = new LevelData();
		data.setCoin(coin);
		data.setLevel(level);
		data.setScore(score);
		data.setStarNum(1);
		data.setFirstTime(firstTime);
		OnlineGamePreferencesHelper.getInstance().saveLevel(data);
		assertTrue(Backend.await(cb -> manager.submitLevelData(data, cb)).success);
		return data;
	}

	@Test
	public void firstClearSavesAndReplayUpdatesTheRecord() throws Exception {
		SocialManager manager = new SocialManager(new PlainSignIn("submit-1", "Sam"));
		assertTrue(login(manager).success);
		String userId = OnlineGamePreferencesHelper.getInstance().getCurrentUser().getObjectId();

		play(manager, 1, 100, true, 0);
		play(manager, 1, 250, false, 0);

		List<LevelData> levels = (List<LevelData>) Backend.await(cb -> BmobHelper.getUserAllLevelData(userId, cb)).data;
		// One record holding the replay's 250: the second submit updated the first record instead
		// of adding another.
		assertEquals(1, levels.size());
		assertEquals(250, levels.get(0).getScore().intValue());
		SocializeUser user = (SocializeUser) Backend.await(cb -> BmobHelper.getBmobUser(userId, cb)).data;
		// The user keeps the replay's score of 250, not 100 plus 250.
		assertEquals(1, user.getPassLevel().intValue());
		assertEquals(250, user.getScore().intValue());
	}

	@Test
	public void coinsOfASubmittedResultComeBackAtTheNextLogin() throws Exception {
		SocialManager manager = new SocialManager(new PlainSignIn("coins-1", "Cora"));
		assertTrue(login(manager).success);
		OnlineGamePreferencesHelper.getInstance().setMyCoins(1);
		play(manager, 1, 100, true, 100);
		// The success dialog credits the reward locally; the backend has it already.
		assertEquals(1, OnlineGamePreferencesHelper.getInstance().getMyCoins());
		// The login saves the backend's user over the local one, coins included.
		assertTrue(login(new SocialManager(new PlainSignIn("coins-1", "Cora"))).success);
		// The 1 coin held locally plus the 100 that the server credited at submit gives 101.
		assertEquals(101, OnlineGamePreferencesHelper.getInstance().getMyCoins());
	}
}
