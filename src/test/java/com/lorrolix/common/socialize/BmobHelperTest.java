package com.lorrolix.common.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lorrolix.common.CallbackData;
import com.lorrolix.common.socialize.entity.ChatMessage;
import com.lorrolix.common.socialize.entity.GetUserRankPositionResp;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.socialize.entity.SocializeUser;
import com.lorrolix.stubs.BmobStandInServer;

/** The backend calls of BmobHelper, against the stand-in server. */
public class BmobHelperTest {
	private static BmobStandInServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = Backend.startServer();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * Registers a user and asserts that the register call filled in the objectId, which every
	 * later query uses as the user's key.
	 */
	private static SocializeUser register(String channalUserId, int passLevel, int score) throws Exception {
		SocializeUser user = new SocializeUser();
		user.setChannalUserId(channalUserId);
		user.setDisplayName("name " + channalUserId);
		user.setPassLevel(passLevel);
		user.setScore(score);
		assertTrue(Backend.await(cb -> BmobHelper.register(user, cb)).success);
		assertNotNull(user.getObjectId());
		return user;
	}

	private static LevelData level(String userId, int level, int score) {
		LevelData data = new LevelData();
		data.setUserId(userId);
		data.setLevel(level);
		data.setScore(score);
		data.setStarNum(2);
		return data;
	}

	@Test
	public void findsUserByChannelIdOnceRegistered() throws Exception {
		// Before registering, a lookup of an unknown channel id still succeeds, with null as its
		// data.
		CallbackData none = Backend.await(cb -> BmobHelper.getBmobUserByChannalUserId("ch-1", cb));
		assertTrue(none.success);
		assertNull(none.data);

		SocializeUser user = register("ch-1", 0, 0);
		CallbackData found = Backend.await(cb -> BmobHelper.getBmobUserByChannalUserId("ch-1", cb));
		assertEquals(user, found.data);
		assertEquals("name ch-1", ((SocializeUser) found.data).getDisplayName());
		assertEquals(user, Backend.await(cb -> BmobHelper.getBmobUser(user.getObjectId(), cb)).data);
	}

	@Test
	public void savesAndUpdatesLevelRecordsAloneAndWithTheUser() throws Exception {
		SocializeUser user = register("ch-2", 0, 0);
		LevelData first = level(user.getObjectId(), 1, 100);
		// Save creates the level-1 record; the update after it changes that record's score from
		// 100 to 150.
		assertTrue(Backend.await(cb -> BmobHelper.saveLevelData(first, cb)).success);
		first.setScore(150);
		assertTrue(Backend.await(cb -> BmobHelper.updateLevelData(first, cb)).success);

		List<SocializeEntity> batch = new ArrayList<SocializeEntity>();
		batch.add(level(user.getObjectId(), 2, 200));
		user.setPassLevel(2);
		user.setScore(350);
		assertTrue(Backend.await(cb -> BmobHelper.saveLevelDatasAndUpdateUserInfo(batch, user, cb)).success);
		// The batch call wrote the new record's objectId back into the entity in the list, which
		// the update below needs.
		LevelData second = (LevelData) batch.get(0);
		assertNotNull(second.getObjectId());

		second.setScore(300);
		user.setScore(450);
		assertTrue(Backend.await(cb -> BmobHelper.updateLevelDatasAndUpdateUserInfo(second, user, cb)).success);

		List<LevelData> levels = (List<LevelData>) Backend
				.await(cb -> BmobHelper.getUserAllLevelData(user.getObjectId(), cb)).data;
		// Two records, not three, because the updates changed records in place: level 1 with 150
		// comes before level 2 with 300.
		assertEquals(2, levels.size());
		assertEquals(150, levels.get(0).getScore().intValue());
		assertEquals(300, levels.get(1).getScore().intValue());
		SocializeUser stored = (SocializeUser) Backend.await(cb -> BmobHelper.getBmobUser(user.getObjectId(), cb)).data;
		// The server holds the user fields set before the last combined call: pass level 2 and
		// score 450.
		assertEquals(2, stored.getPassLevel().intValue());
		assertEquals(450, stored.getScore().intValue());

		List<SocializeEntity> others = new ArrayList<SocializeEntity>();
		others.add(level("someone", 2, 900));
		assertTrue(Backend.await(cb -> BmobHelper.batchSaveLevelDatas(others, cb)).success);
		// Level-2 records of all users, best first: someone's 900 ahead of this user's 300.
		List<LevelData> top = (List<LevelData>) Backend.await(cb -> BmobHelper.getLevelDataTopRank(2, 2, cb)).data;
		assertEquals(900, top.get(0).getScore().intValue());
		assertEquals(300, top.get(1).getScore().intValue());
	}

	@Test
	public void ranksUsersByScore() throws Exception {
		// Scores above a million keep these three ahead of the users the other tests in this class
		// register, whose scores stay at a few hundred.
		register("rank-a", 5, 1_000_001);
		SocializeUser second = register("rank-b", 9, 1_000_003);
		SocializeUser best = register("rank-c", 7, 1_000_005);
		// Order is by score, not pass level: rank-b has the higher pass level, 9, but ranks below
		// rank-c's 1,000,005.
		List<SocializeUser> page = (List<SocializeUser>) Backend.await(cb -> BmobHelper.getUserTopRank(1, 2, cb)).data;
		assertEquals(best, page.get(0));
		assertEquals(second, page.get(1));

		CallbackData position = Backend.await(cb -> BmobHelper.getUserRankPosition(second.getObjectId(), cb));
		GetUserRankPositionResp resp = (GetUserRankPositionResp) position.data;
		// rank-b, second by score, gets a count of 2, along with its own pass level and score.
		assertEquals(2, resp.getCount());
		assertEquals(9, resp.getPassLevel());
		assertEquals(1_000_003, resp.getScore());
	}

	private static ChatMessage send(String from, String to, String content) throws Exception {
		ChatMessage m = new ChatMessage();
		m.setSender(from);
		m.setReceiver(to);
		m.setContent(content);
		m.setType(0);
		m.setState(0);
		assertTrue(Backend.await(cb -> BmobHelper.saveChatMessage(m, cb)).success);
		return m;
	}

	@Test
	public void keepsChatMessagesAndTheirReadState() throws Exception {
		// Three of these messages pass between amy and bob; the one to carl belongs to neither
		// conversation.
		ChatMessage hello = send("amy", "bob", "hello");
		send("bob", "amy", "hi");
		send("amy", "bob", "how are you");
		send("amy", "carl", "elsewhere");

		// The latest two of the amy-bob conversation, oldest first, whoever sent them, so hello
		// drops out.
		List<ChatMessage> lately = (List<ChatMessage>) Backend
				.await(cb -> BmobHelper.getLatelyMessages("bob", "amy", 2, cb)).data;
		assertEquals(2, lately.size());
		assertEquals("hi", lately.get(0).getContent());
		assertEquals("how are you", lately.get(1).getContent());

		// Marking hello read leaves how are you as the only unread message from amy to bob; hi,
		// also unread, goes the other way.
		assertTrue(Backend.await(cb -> BmobHelper.markMessageReaded(hello.getObjectId(), cb)).success);
		List<ChatMessage> unread = (List<ChatMessage>) Backend
				.await(cb -> BmobHelper.getLatelyUnreadMessages("amy", "bob", cb)).data;
		assertEquals(1, unread.size());
		assertEquals("how are you", unread.get(0).getContent());
		assertEquals(0, unread.get(0).getState().intValue());
		// Only one unread message is addressed to bob, since hi went to amy and the last message
		// went to carl.
		assertEquals(1, ((List<?>) Backend.await(cb -> BmobHelper.getAllUnreadMessages("bob", cb)).data).size());
	}

	@Test
	public void reportsFailureWhenTheBackendIsDown() throws Exception {
		String url = BmobHelper.baseUrl;
		// Binding port 0 and closing the socket at once yields a port nothing listens on, so the
		// call gets a refused connection.
		try (ServerSocket closed = new ServerSocket(0)) {
			BmobHelper.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
		}
		try {
			CallbackData ranks = Backend.await(cb -> BmobHelper.getUserTopRank(1, 20, cb));
			assertFalse(ranks.success);
			// On failure the data is an empty list, not null.
			assertTrue(((List<?>) ranks.data).isEmpty());
		} finally {
			// Restored in finally so the later tests in the class reach the server even when an
			// assertion failed.
			BmobHelper.baseUrl = url;
		}
	}
}
