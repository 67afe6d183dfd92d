/*
 * Keeps the latest MAX chat messages as one JSON array under KEY in a preference file named after
 * the game. record reads the whole list through getRecentChats, appends, trims and writes it all
 * back, so every write rewrites the full array.
 */
package com.elnevex.data.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.google.gson.Gson;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.socialize.entity.LatelyChat;

/**
 * Local history of the chat messages read or sent on this device, the latest MAX kept, in the
 * game's preferences.
 */
public final class ChatHistory {
	private static final int MAX = 100;
	private static final String KEY = "chats";
	private static final Gson gson = new Gson();

	private ChatHistory() {
	}

	private static Preferences prefs() {
		return Gdx.app.getPreferences(GameConfig.gameName + "_chatHistory");
	}

	/**
	 * Both methods are static synchronized and lock the class, so two records cannot interleave
	 * their read, append and write and lose a message.
	 */
	public static synchronized void record(LatelyChat chat) {
		List<LatelyChat> chats = getRecentChats();
		chats.add(chat);
		// Only the newest MAX stay: with 101 entries, subList(1, 101) drops the oldest one.
		if (chats.size() > MAX) {
			chats = chats.subList(chats.size() - MAX, chats.size());
		}
		Preferences prefs = prefs();
		prefs.putString(KEY, gson.toJson(chats));
		// Without the flush the new array may stay only in memory.
		prefs.flush();
	}

	/** The recorded messages, oldest first (empty when none). */
	public static synchronized List<LatelyChat> getRecentChats() {
		String json = prefs().getString(KEY, "[]");
		// The default "[]" makes a fresh install parse to an empty array, and the copy into an
		// ArrayList lets record append to the result.
		return new ArrayList<LatelyChat>(Arrays.asList(gson.fromJson(json, LatelyChat[].class)));
	}
}
