/*
 * Plays sound effects and one looping music track through assets fetched from ResourceManager by
 * name, and keeps the sound and music switches in the game's preferences. The static fields record
 * which track is current, at what volume and whether it is paused; stopMusic, pauseMusic,
 * resumeMusic and playMusic read and update them together. The switches are read from preferences
 * when the class is first used, so Gdx.app must exist by then.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.lorrolix.common.GameConfig;

/**
 * 音效、音乐播放
 */
public final class AudioManager {
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;

	/**
	 * Null when no track is current; pause, resume and stop do nothing then.
	 */
	private static String currentMusicName = null;
	private static float currentVolume = 1f;
	private static boolean musicPaused = false;
	private static Preferences settings;

	static {
		settings = Gdx.app.getPreferences(GameConfig.gameName + "_gameSetting");
		soundEnabled = PreferencesHelper.getBoolean(settings, GameConfig.soundKey, true);
		musicEnabled = PreferencesHelper.getBoolean(settings, GameConfig.musicKey, true);
	}

	/**
	 * 停止音乐
	 */
	public static void stopMusic() {
		if (currentMusicName != null) {
			Music resource = ResourceManager.getInstance().get(currentMusicName, Music.class);
			if (resource != null) {
				resource.stop();
				// The state is reset only when the asset is found; otherwise the current name
				// stays set.
				currentMusicName = null;
				currentVolume = 1f;
				musicPaused = false;
			}
		}
	}

	/**
	 * 播放音效
	 * 
	 * @param soundName
	 *            音效资源名
	 */
	public static void playSound(String soundName) {
		if (soundEnabled) {
			Sound resource = ResourceManager.getInstance().get(soundName, Sound.class);
			if (resource != null) {
				// Always plays at full volume, whatever volume the music uses.
				resource.play(1);
			}
		}
	}

	/**
	 * 播放音乐<br>
	 * 如果正在以相同音量播放相同的音乐，则本方法不做播放
	 * 
	 * @param musicName
	 *            音乐资源名
	 * @param volume
	 *            音量
	 */
	public static void playMusic(String musicName, float volume) {
		// The track restarts when the name or volume differs, or when it is paused: a paused track
		// passed here is stopped and played from its start. Calling with the current name and
		// volume while it plays does nothing.
		if (musicEnabled && (currentMusicName == null || !currentMusicName.equals(musicName)
				|| volume != currentVolume || musicPaused)) {
			// 如果已经有在播放别的音乐，则先停止
			stopMusic();

			Music resource = ResourceManager.getInstance().get(musicName, Music.class);
			if (resource != null) {
				resource.setVolume(volume);
				resource.setLooping(true);
				resource.play();
				currentMusicName = musicName;
				currentVolume = volume;
				musicPaused = false;
			}
		}
	}

	/**
	 * 暂停音乐
	 */
	public static void pauseMusic() {
		if (currentMusicName != null) {
			Music resource = ResourceManager.getInstance().get(currentMusicName,Music.class);
			if (resource != null) {
				resource.pause();
				musicPaused = true;
			}
		}
	}

	/**
	 * 以默认音量播放一个音乐<br>
	 * 如果正在以默认音量播放相同的音乐，则本方法不做播放
	 * 
	 * @param musicName
	 *            音乐资源名
	 */
	public static void playMusic(String musicName) {
		playMusic(musicName, 1f);
	}

	/**
	 * 恢复播放上次的音乐和音量，用于暂停后恢复播放<br>
	 * A paused track goes on from where it was paused.
	 */
	public static void resumeMusic() {
		if (currentMusicName != null) {
			Music resource = ResourceManager.getInstance().get(currentMusicName, Music.class);
			// With music switched off, the paused track stays paused and its name, volume and
			// paused flag are kept for a later resume.
			if (musicEnabled && musicPaused && resource != null) {
				resource.play();
				musicPaused = false;
			}
			playMusic(currentMusicName, currentVolume);
		}
	}

	/**
	 * 开启音效
	 */
	public static void enableSound() {
		PreferencesHelper.putBoolean(settings, GameConfig.soundKey, true, true);
		soundEnabled = true;
	}

	/**
	 * 关闭音效
	 */
	public static void disableSound() {
		PreferencesHelper.putBoolean(settings, GameConfig.soundKey, false, true);
		soundEnabled = false;
	}

	/**
	 * 开启音乐
	 */
	public static void enableMusic() {
		PreferencesHelper.putBoolean(settings, GameConfig.musicKey, true, true);
		musicEnabled = true;
	}

	/**
	 * 关闭音乐
	 */
	public static void disableMusic() {
		// Only stores the switch and blocks later playMusic calls; a track already playing keeps
		// playing until stopMusic or pauseMusic.
		PreferencesHelper.putBoolean(settings, GameConfig.musicKey, false, true);
		musicEnabled = false;
	}
}
