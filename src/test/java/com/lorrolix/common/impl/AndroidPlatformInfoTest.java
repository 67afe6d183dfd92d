/*
 * Checks AndroidPlatformInfo against Robolectric's shadows of the connectivity and package
 * managers. It covers network availability for several wifi and mobile states, whether a package
 * is installed, and the files path. The shadows change between calls on the same info object, so
 * each answer must come from the system services at the time of the call.
 */
package com.lorrolix.common.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidPlatformInfoTest {
	/**
	 * Builds a NetworkInfo of the given type whose detailed and plain states both say connected or
	 * disconnected; the shadow always marks it available.
	 */
	private static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void answersFromTheSystemServices() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AndroidPlatformInfo info = new AndroidPlatformInfo(activity);

		ShadowConnectivityManager connectivity = shadowOf(
				(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		// Both networks disconnected gives false; connecting only mobile is enough for true.
		assertFalse(info.isNetworkAvailable());
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
		assertTrue(info.isNetworkAvailable());
		// a device without wifi: the state is unknown, and counts as available
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertTrue(info.isNetworkAvailable());

		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.othergame";
		// The installed package carries only a name, and that is all isPackageInstalled needs to
		// answer true.
		shadowOf(activity.getPackageManager()).installPackage(game);
		assertTrue(info.isPackageInstalled("com.example.othergame"));
		assertFalse(info.isPackageInstalled("com.example.missing"));

		assertEquals(activity.getFilesDir().getAbsolutePath(), info.getFilesPath());
	}
}
