/*
 * Implemented per platform; loadVideoAd and showVideoAd answer later through their callbacks,
 * while isVideoAdReady answers at once.
 */
package com.lorrolix.common.platform;

import com.lorrolix.common.Callback;

/**
 * Ads of the platform: interstitial ads and rewarded video ads. A video ad reports the reward
 * through the callback (data.success).
 */
public interface AdService {
	void showAd();

	void loadVideoAd(Callback callback);

	boolean isVideoAdReady();

	void showVideoAd(Callback callback);
}
