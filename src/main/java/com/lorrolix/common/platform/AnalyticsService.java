/*
 * One method, which reports a named event to the platform's tracking.
 */
package com.lorrolix.common.platform;

/**
 * Event tracking of the platform.
 */
public interface AnalyticsService {
	void trackEvent(String event);
}
