/*
 * Runs the game in a desktop window. It first installs the player's sign-in and the platform
 * services from stubs/, then creates the LWJGL3 application. The services are installed before
 * MainGame is constructed, so code that reads them while the game starts finds them set.
 */
package com.elnevex.match3;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.socialize.SocialManager;
import com.lorrolix.stubs.PlainAds;
import com.lorrolix.stubs.PlainAnalytics;
import com.lorrolix.stubs.PlainBilling;
import com.lorrolix.stubs.PlainPlatform;
import com.lorrolix.stubs.PlainShare;
import com.lorrolix.stubs.PlainSignIn;

/**
 * Starts the game on the desktop, in a 9:16 window. Run it with assets/ as the working directory.
 * The platform's services are the plain stand-ins of stubs/; the player signs in as PLAYER_ID /
 * PLAYER_NAME from the environment.
 */
public final class DesktopLauncher {
	public static void main(String[] args) {
		// With neither variable set, the player signs in as id player1 named Player; setting
		// PLAYER_ID and PLAYER_NAME gives each desktop run its own player.
		SocialManager.instance = new SocialManager(new PlainSignIn(System.getenv().getOrDefault("PLAYER_ID", "player1"),
				System.getenv().getOrDefault("PLAYER_NAME", "Player")));
		// One PlainShare object serves as both the share service and the image share.
		PlainShare share = new PlainShare();
		LorroLix.shareService = share;
		LorroLix.imageShare = share;
		LorroLix.platformService = new PlainPlatform();
		LorroLix.adService = new PlainAds();
		LorroLix.analyticsService = new PlainAnalytics();
		LorroLix.billingService = new PlainBilling();

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(GameConstants.appName);
		// A 450 by 800 window gives the 9:16 shape.
		config.setWindowedMode(450, 800);
		new Lwjgl3Application(new MainGame(), config);
	}
}
