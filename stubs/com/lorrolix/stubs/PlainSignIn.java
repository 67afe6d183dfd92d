/*
 * STAND-IN for the platform's social sign-in (not part of the game): signs the player in at once
 * as the channel user it was made with, so SocialManager can find or register the backend user.
 * The desktop launcher installs it: SocialManager.instance = new SocialManager(new PlainSignIn(id, name)).
 */
package com.lorrolix.stubs;

import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.socialize.SocialManager;
import com.lorrolix.common.socialize.entity.SocializeUser;

public final class PlainSignIn implements SocialManager.SignIn {
	private final String channalUserId;
	private final String displayName;

	public PlainSignIn(String channalUserId, String displayName) {
		this.channalUserId = channalUserId;
		this.displayName = displayName;
	}

	@Override
	public void signIn(Callback callback) {
		SocializeUser user = new SocializeUser();
		user.setChannalCode("plain");
		user.setChannalUserId(channalUserId);
		user.setUsername(channalUserId);
		user.setDisplayName(displayName);
		user.setHeadPicFileName(channalUserId);
		CallbackData data = new CallbackData();
		data.success = true;
		data.message = "success";
		data.data = user;
		callback.onComplete(data);
	}

	@Override
	public void signOut() {
	}
}
