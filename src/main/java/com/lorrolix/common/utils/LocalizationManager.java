/*
 * Builds one I18NBundle lazily, on the first getInstance, and answers keys from it. The bundle's
 * locale is fixed at that first call, so later changes to the default locale are never picked up.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * The game's texts by key, read from the strings file i18n/strings.properties in the assets (a
 * strings_&lt;language&gt;.properties beside it, where present, serves that language).
 */
public final class LocalizationManager {
	private static LocalizationManager instance;
	private final I18NBundle bundle;

	private LocalizationManager() {
		bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"));
	}

	/**
	 * Synchronized so that two threads making the first call at once cannot build two bundles.
	 */
	public static synchronized LocalizationManager getInstance() {
		if (instance == null) {
			instance = new LocalizationManager();
		}
		return instance;
	}

	public String getText(String key) {
		return bundle.get(key);
	}
}
