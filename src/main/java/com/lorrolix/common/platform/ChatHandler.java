/*
 * One call that takes both players' UserInfo and leaves the chat to the platform.
 */
package com.lorrolix.common.platform;

import com.lorrolix.common.socialize.UserInfo;

/**
 * Opens the platform's chat between the player (me) and another player.
 */
public interface ChatHandler {
	void startChat(UserInfo me, UserInfo other);
}
