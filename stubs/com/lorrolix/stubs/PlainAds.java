/*
 * STAND-IN for the platform's ad service (the Android ad network, not part of the game): the desktop
 * shows no ads; a video ad is always at hand and, when shown, reports that it was watched to the end.
 * The desktop launcher installs it: LorroLix.adService = new PlainAds().
 */
package com.lorrolix.stubs;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.platform.AdService;

public final class PlainAds implements AdService {

	@Override
	public void showAd() {
		Gdx.app.log("PlainAds", "showAd()");
	}

	@Override
	public void loadVideoAd(Callback callback) {
		if (callback != null) {
			callback.onComplete(finished());
		}
	}

	@Override
	public boolean isVideoAdReady() {
		return true;
	}

	@Override
	public void showVideoAd(Callback callback) {
		Gdx.app.log("PlainAds", "showVideoAd()");
		callback.onComplete(finished());
	}

	private static CallbackData finished() {
		CallbackData data = new CallbackData();
		data.success = true;
		return data;
	}
}
