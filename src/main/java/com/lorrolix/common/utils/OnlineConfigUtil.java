/*
 * Keeps the latest online settings in a map keyed by name that is swapped whole, never edited in
 * place. loadOnlineConfigs starts a fetch through BmobHelper, and its callback builds a fresh map
 * and publishes it through the volatile field, so a reader on any thread sees either the old map
 * or the complete new one. Until the first answer arrives, every key gives null.
 */
package com.lorrolix.common.utils;

import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.entity.OnlineConfig;
import com.lorrolix.common.socialize.BmobHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The online settings, fetched from the backend's OnlineConfig table at start-up.
 */
public final class OnlineConfigUtil {
	private static volatile Map<String, OnlineConfig> configs = new HashMap<String, OnlineConfig>();

	/**
	 * Fetches the settings; they replace the ones held once the answer arrives. A failed fetch
	 * keeps the ones held.
	 */
	public static void loadOnlineConfigs() {
		BmobHelper.getOnlineConfigs(new Callback() {
			@Override
			@SuppressWarnings("unchecked")
			public void onComplete(CallbackData data) {
				if (data.success && data.data != null) {
					Map<String, OnlineConfig> loaded = new HashMap<String, OnlineConfig>();
					for (OnlineConfig config : (List<OnlineConfig>) data.data) {
						// A name that appears twice keeps the later entry.
						loaded.put(config.getName(), config);
					}
					configs = loaded;
				}
			}
		});
	}

	/**
	 * The setting's value in the player's language (Chinese or else English), or null when the
	 * setting is not known.
	 */
	public static String getValue(String key) {
		OnlineConfig config = configs.get(key);
		if (config == null) {
			return null;
		}
		// The language is read from the default locale on every call; only exactly "zh" selects
		// the Chinese value, and every other language gets the English one.
		return "zh".equals(Locale.getDefault().getLanguage()) ? config.getZhValue() : config.getEnValue();
	}
}
