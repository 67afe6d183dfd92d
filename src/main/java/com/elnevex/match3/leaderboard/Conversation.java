package com.elnevex.match3.leaderboard;

import com.lorrolix.common.socialize.entity.ChatMessage;

/**
 * Holds one sender's newest message and unread count for LatestChatScreen.
 */
final class Conversation {

	final LatestChatScreen owner;

	Conversation(LatestChatScreen owner) {
		this.owner = owner;
	}

	int unreadCount;
	ChatMessage lastMessage;
}
