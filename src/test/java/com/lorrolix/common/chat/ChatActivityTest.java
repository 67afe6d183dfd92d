/*
 * Exercises the Android chat screen under Robolectric against a local backend server. Messages are
 * saved through BmobHelper, and the chat screen is built from the intent that AndroidChatHandler
 * starts. The test idles the main looper while the screen's own thread fetches messages, marks
 * them read and sends new ones. Each test starts its own server and stops it in finally. The
 * helpers block on Backend.await to turn BmobHelper callbacks into results.
 */
package com.lorrolix.common.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevex.data.chat.ChatHistory;
import com.lorrolix.common.socialize.Backend;
import com.lorrolix.common.socialize.BmobHelper;
import com.lorrolix.common.socialize.entity.ChatMessage;
import com.lorrolix.common.socialize.entity.LatelyChat;
import com.lorrolix.common.socialize.entity.SocializeUser;
import com.lorrolix.stubs.BmobStandInServer;

/** The chat screen, opened by the chat slot between two players, against the Bmob stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	/**
	 * Base-36 nanoTime suffix added to every object id made by user(), so ids differ between runs.
	 */
	private final String run = Long.toString(System.nanoTime(), 36);

	private SocializeUser user(String id, String name) {
		SocializeUser user = new SocializeUser();
		user.setObjectId(id + run);
		user.setDisplayName(name);
		user.setHeadPicFileName(id + ".png");
		return user;
	}

	private static void save(SocializeUser from, SocializeUser to, String content) throws Exception {
		ChatMessage message = new ChatMessage();
		message.setSender(from.getObjectId());
		message.setReceiver(to.getObjectId());
		message.setContent(content);
		message.setType(0);
		message.setState(0);
		assertTrue(Backend.await(cb -> BmobHelper.saveChatMessage(message, cb)).success);
	}

	@SuppressWarnings("unchecked")
	private static List<ChatMessage> held(SocializeUser a, SocializeUser b, boolean unreadOnly) throws Exception {
		return (List<ChatMessage>) Backend.await(cb -> {
			if (unreadOnly) {
				BmobHelper.getLatelyUnreadMessages(a.getObjectId(), b.getObjectId(), cb);
			} else {
				BmobHelper.getLatelyMessages(a.getObjectId(), b.getObjectId(), 50, cb);
			}
		}).data;
	}

	/** Runs the main looper's tasks until done holds (15 s at most). */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling the main looper first runs work posted to the UI thread, such as adapter
			// updates, before each check of done.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			// Fails with "timed out" once 15 s pass without done holding; the 20 ms sleep gives
			// background threads time to progress.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/**
	 * The last entry in ChatHistory's recent chats, which is the most recently recorded message.
	 */
	private static LatelyChat lastRecorded() {
		List<LatelyChat> chats = ChatHistory.getRecentChats();
		return chats.get(chats.size() - 1);
	}

	@Test
	public void chatsWithAnotherPlayerThroughTheBackend() throws Exception {
		BmobStandInServer server = Backend.startServer();
		try {
			SocializeUser me = user("me", "Anna");
			SocializeUser other = user("other", "Ben");
			save(me, other, "hi Ben");
			save(other, me, "hello Anna");

			// A plain Activity is the caller. startChat's intent is read back from the shadow and
			// used to build the ChatActivity.
			Activity game = Robolectric.buildActivity(Activity.class).setup().get();
			new AndroidChatHandler(game).startChat(me, other);
			Intent intent = shadowOf(game).getNextStartedActivity();
			ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
			assertEquals("Ben", ((TextView) chat.findViewById(R.id.title)).getText().toString());

			// the history between the two, oldest first; the partner's unread one is marked read and recorded
			ListView list = (ListView) chat.findViewById(R.id.listView);
			ListAdapter rows = list.getAdapter();
			// The history arrives later, so the test waits until both saved messages are listed.
			waitFor(() -> rows.getCount() == 2);
			ChatItem mine = (ChatItem) rows.getItem(0);
			assertEquals("hi Ben", mine.getContent());
			// The asserts fix isSelf as false for the row "hi Ben", sent by me, and true for the
			// partner's row.
			assertFalse(mine.isSelf());
			assertEquals("Anna", mine.getName());
			// getView is called directly so that the bound row view is checked, not only the item.
			TextView content = (TextView) rows.getView(1, null, list).findViewById(R.id.itemContent);
			assertEquals("hello Anna", content.getText().toString());
			assertTrue(((ChatItem) rows.getItem(1)).isSelf());
			assertEquals("hello Anna", lastRecorded().getContent());
			assertEquals(other.getObjectId(), lastRecorded().getSender());
			// Waits until the backend holds no unread message from other to me, which means the
			// screen marked "hello Anna" read. Errors become AssertionError because the supplier
			// cannot throw checked exceptions.
			waitFor(() -> {
				try {
					return held(other, me, true).isEmpty();
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});

			// the partner's next message comes with a later poll
			save(other, me, "are you there?");
			waitFor(() -> rows.getCount() == 3);
			assertEquals("are you there?", ((ChatItem) rows.getItem(2)).getContent());

			// a message sent is listed at once, reaches the backend and is recorded
			((EditText) chat.findViewById(R.id.messageInput)).setText("yes");
			chat.findViewById(R.id.send).performClick();
			// The sent message is listed at once, with no wait: 4 rows right after the click.
			assertEquals(4, rows.getCount());
			assertEquals("yes", lastRecorded().getContent());
			// The backend list between me and other must then hold 4 messages, with "yes" last.
			waitFor(() -> {
				try {
					List<ChatMessage> messages = held(me, other, false);
					return messages.size() == 4 && messages.get(3).getContent().equals("yes");
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});

			chat.findViewById(R.id.close).performClick();
			assertTrue(chat.isFinishing());
			// After close, the poll thread must end within 5 s.
			chat.thread.join(5000);
			assertFalse(chat.thread.isAlive());
		} finally {
			server.stop();
		}
	}

	@Test
	public void leavingByBackStopsThePoll() throws Exception {
		BmobStandInServer server = Backend.startServer();
		try {
			ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
			ChatActivity chat = controller.get();
			chat.onBackPressed();
			assertTrue(chat.isFinishing());
			controller.pause().stop().destroy();
			chat.thread.join(5000);
			assertFalse(chat.thread.isAlive());
		} finally {
			server.stop();
		}
	}
}
