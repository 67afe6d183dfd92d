/*
 * STAND-IN for the platform's analytics (the Android analytics SDK, not part of the game): each event
 * is written to the log.
 * The desktop launcher installs it: LorroLix.analyticsService = new PlainAnalytics().
 */
package com.lorrolix.stubs;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.platform.AnalyticsService;

public final class PlainAnalytics implements AnalyticsService {

	@Override
	public void trackEvent(String event) {
		Gdx.app.log("PlainAnalytics", event);
	}
}
