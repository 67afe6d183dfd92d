/*
 * STAND-IN for the platform information of the Android build (AndroidPlatformInfo, not part of the
 * game): the desktop has no connectivity service, so the network counts as available (as an unknown
 * state does on Android) and an unreachable backend is reported by the call itself; no Android
 * packages are installed; the files path is the game's local storage folder.
 * The desktop launcher installs it: LorroLix.platformService = new PlainPlatform().
 */
package com.lorrolix.stubs;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.platform.PlatformInfo;

public final class PlainPlatform implements PlatformInfo {

	@Override
	public boolean isNetworkAvailable() {
		return true;
	}

	@Override
	public boolean isPackageInstalled(String packageName) {
		return false;
	}

	@Override
	public String getFilesPath() {
		return Gdx.files.local("").file().getAbsolutePath();
	}
}
