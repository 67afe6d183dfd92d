package com.elnevex.match3.leaderboard;

import com.lorrolix.common.socialize.entity.ChatMessage;

/**
 * One per sender: the message shown as preview and the count of unread messages.
 */
final class Conversation {

	final LatestChatScreen owner;

	Conversation(LatestChatScreen ower) {
		owner = ower;
	}

	int unreadCount;
	ChatMessage lastMessage;
}
