/*
 * Answers the offline player's progress questions by passing them to a private
 * OnlineGamePreferencesHelper built on the local preference files. It also keeps two counters of
 * its own in the settings file. clear and isOnline instead use the helper's shared instance, which
 * holds the online user's cache.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.socialize.LevelInfo;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.utils.PreferencesHelper;
import com.elnevex.match3.core.enums.BoosterType;

/**
 * Progress of the player who is not logged in: the offline twin of OnlineGamePreferencesHelper,
 * with the same keys in the preference files "<gameName>_gameSetting" and "<gameName>_gameData".
 */
public final class LocalDataStore {

	/**
	 * Created on the first getInstance call; the synchronized getter keeps two threads from making
	 * two stores.
	 */
	private static LocalDataStore instance;

	/**
	 * A helper object of its own, separate from OnlineGamePreferencesHelper.getInstance(), so
	 * offline progress and the online cache do not mix.
	 */
	private final OnlineGamePreferencesHelper store;

	/** Also holds the local-only keys "rated" and "adRewardCount". */
	private final Preferences settingsPrefs;

	private LocalDataStore() {
		store = new OnlineGamePreferencesHelper(GameConfig.gameName + "_gameSetting", GameConfig.gameName + "_gameData");
		// Opens the same settings file name the helper was given; the counters "rated" and
		// "adRewardCount" are kept here.
		settingsPrefs = Gdx.app.getPreferences(GameConfig.gameName + "_gameSetting");
	}

	public synchronized static LocalDataStore getInstance() {
		if (instance == null) {
			instance = new LocalDataStore();
		}
		return instance;
	}

	/**
	 * Level, energy, coin and booster calls all go straight to the helper, with the same keys the
	 * online side uses.
	 */
	public void saveLevelData(LevelInfo level) {
		store.saveLevel(level);
	}

	/** null when the level has not been passed. */
	public LevelData getLevelData(int levelNum) {
		return store.getLevelData(levelNum);
	}

	/** Highest level passed with all the levels before it, 0 on a fresh install. */
	public int getUnlockedLevel() {
		return store.getMaxLevel();
	}

	public long getEnergyRecoverTime() {
		return store.getLastLostLifeTime();
	}

	public void setEnergyRecoverTime(long time) {
		store.setLastLostLifeTime(time);
	}

	public int getEnergy() {
		return store.getMyLives();
	}

	public void setEnergy(int energy) {
		store.setMyLives(energy);
	}

	public int getCoins() {
		return store.getMyCoins();
	}

	public void setCoins(int coins) {
		store.setMyCoins(coins);
	}

	public boolean hasBooster(BoosterType boosterType) {
		return store.isBoosterUnlocked(boosterType);
	}

	public int getBoosterCount(BoosterType boosterType) {
		return store.getBoosterCount(boosterType);
	}

	public void setBoosterCount(BoosterType boosterType, int count) {
		store.setBoosterCount(boosterType, count);
	}

	public void initCoinsOnce() {
		store.initCoinsOnce();
	}

	public void grantReturnBoosters() {
		store.grantReturnBoosters();
	}

	public void initLives() {
		store.initLives();
	}

	/** 0 until the player has opened the rate page. */
	public int getRatedCount() {
		return PreferencesHelper.getInteger(settingsPrefs, "rated");
	}

	/** Marks the rate page as opened. */
	public void markRated() {
		PreferencesHelper.putInteger(settingsPrefs, "rated", 1, true);
	}

	/** Counts a rewarded ad watched to the end. */
	public void countAdReward() {
		// A read, add one, write: the first rewarded ad turns the missing key's 0 into 1.
		PreferencesHelper.putInteger(settingsPrefs, "adRewardCount", PreferencesHelper.getInteger(settingsPrefs, "adRewardCount") + 1, true);
	}

	/**
	 * Drops the level records cached for the online user (they come back from the server at the
	 * next login). The offline progress stays.
	 */
	public void clear() {
		// Works on the helper's shared instance, not on this store, so offline levels stay.
		OnlineGamePreferencesHelper.getInstance().clearLevels();
	}

	/** true when the online cache holds a logged-in user's record. */
	public boolean isOnline() {
		String objectId = OnlineGamePreferencesHelper.getInstance().getCurrentUser().getObjectId();
		// A null or empty object id means no logged-in user's record is present.
		return objectId != null && !"".equals(objectId);
	}
}
