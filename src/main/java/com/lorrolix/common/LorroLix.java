/*
 * Static slots for the platform's services, read by the game wherever a feature needs one.
 * DesktopLauncher sets all but chatHandler and platform.
 */
package com.lorrolix.common;

import com.lorrolix.common.platform.AdService;
import com.lorrolix.common.platform.AnalyticsService;
import com.lorrolix.common.platform.BillingService;
import com.lorrolix.common.platform.ChatHandler;
import com.lorrolix.common.platform.ImageShare;
import com.lorrolix.common.platform.PlatformInfo;
import com.lorrolix.common.platform.ShareService;

/**
 * The platform's services, installed by the platform's launcher. Each one is null until then,
 * and its features stay off.
 */
public final class LorroLix {
	public static AdService adService;
	public static AnalyticsService analyticsService;
	public static PlatformInfo platformService;
	public static ShareService shareService;
	public static ImageShare imageShare;
	public static BillingService billingService;
	public static ChatHandler chatHandler;
	public static Platform platform;

	public enum Platform {
		/**
		 * The only value; platform stays null unless a launcher sets it.
		 */
		ios
	}
}
