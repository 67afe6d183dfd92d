package com.elnevex.data.chat;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import com.lorrolix.common.socialize.Backend;
import com.lorrolix.common.socialize.entity.LatelyChat;

public class ChatHistoryTest {
	@Test
	public void recordsChatsAndListsThemOldestFirst() throws Exception {
		Backend.startGdx();
		int before = ChatHistory.getRecentChats().size();
		for (String content : new String[] { "one", "two" }) {
			LatelyChat chat = new LatelyChat();
			chat.setSender("amy");
			chat.setReceiver("bob");
			chat.setContent(content);
			chat.setCreatedAt("2024-01-01 10:00:00");
			ChatHistory.record(chat);
		}
		List<LatelyChat> chats = ChatHistory.getRecentChats();
		assertEquals(Math.min(before + 2, 100), chats.size());
		assertEquals("one", chats.get(chats.size() - 2).getContent());
		assertEquals("two", chats.get(chats.size() - 1).getContent());
		assertEquals("bob", chats.get(chats.size() - 1).getReceiver());
	}
}
