/*
 * Opens ChatActivity through the stored activity, passing both players' id, name, avatar file name
 * and avatar link as intent extras.
 */
package com.lorrolix.common.chat;

import android.app.Activity;
import android.content.Intent;

import com.lorrolix.common.platform.ChatHandler;
import com.lorrolix.common.socialize.UserInfo;

/**
 * LorroLix.chatHandler on Android: opens ChatActivity between me (the sender) and the other
 * player (the receiver), with the extras it reads.
 */
public class AndroidChatHandler implements ChatHandler {
	/**
	 * The activity passed in is held for the handler's whole life.
	 */
	private Activity activity;

	public AndroidChatHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void startChat(UserInfo me, UserInfo other) {
		// The extras are prefixed send and receiver, so the opened activity tells the two players
		// apart by key.
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("sendObjectId", me.getObjectId());
		intent.putExtra("sendName", me.getDisplayName());
		intent.putExtra("sendHeadName", me.getHeadPicFileName());
		intent.putExtra("sendHeadUrl", me.getHeadPicUrl());
		intent.putExtra("receiverObjectId", other.getObjectId());
		intent.putExtra("receiverName", other.getDisplayName());
		intent.putExtra("receiverHeadName", other.getHeadPicFileName());
		intent.putExtra("receiverHeadUrl", other.getHeadPicUrl());
		activity.startActivity(intent);
	}
}
