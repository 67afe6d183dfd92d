/*
 * Replaces Gdx.audio with a stub that records the calls its sounds and music receive, and loads
 * one sound and one track. It checks that AudioManager plays by key only while its switch is on
 * and that it writes the switch to the settings file.
 */
package com.lorrolix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.HeadlessGdx;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioManagerTest {
	/**
	 * Call names such as Sound.play, shared by both tests and cleared before each count.
	 */
	private static final List<String> calls = new ArrayList<String>();

	@BeforeClass
	public static void loadAudio() {
		HeadlessGdx.init();
		if (GameConfig.gameName == null) {
			GameConfig.gameName = "H1Test";
		}
		// Set before loading, so the loaded sound and music come from the stub.
		Gdx.audio = HeadlessGdx.stub(Audio.class, calls);
		ResourceManager resources = ResourceManager.getInstance();
		resources.loadSound("sound/test.click.ogg");
		resources.loadMusic("music/test.bg.ogg");
		resources.getAssetManager().finishLoading();
	}

	/** The settings as stored on disk. */
	private static Preferences storedSettings() {
		// Reads the file that holds the switches apart from AudioManager, to prove the value was
		// written.
		return new HeadlessPreferences(GameConfig.gameName + "_gameSetting", ".prefs-test/");
	}

	@Test
	public void soundPlaysByKeyWhileSwitchedOnAndTheSwitchIsStored() {
		AudioManager.enableSound();
		calls.clear();
		// Keys follow the loaded path, so sound/test.click.ogg becomes sound.test.click; a key
		// with nothing loaded plays nothing.
		AudioManager.playSound("sound.test.click");
		AudioManager.playSound("sound.not.loaded");
		assertEquals(1, Collections.frequency(calls, "Sound.play"));

		AudioManager.disableSound();
		AudioManager.playSound("sound.test.click");
		assertEquals(1, Collections.frequency(calls, "Sound.play"));
		assertFalse(storedSettings().getBoolean(GameConfig.soundKey, true));
		// Switched on again because the switch is stored and would otherwise carry into the other
		// test.
		AudioManager.enableSound();
	}

	@Test
	public void musicLoopsByKeyWhileSwitchedOnAndTheSwitchIsStored() {
		AudioManager.enableMusic();
		calls.clear();
		AudioManager.playMusic("music.test.bg");
		// The same track at the same volume is not started again.
		AudioManager.playMusic("music.test.bg");
		assertEquals(1, Collections.frequency(calls, "Music.play"));
		assertEquals(1, Collections.frequency(calls, "Music.setLooping"));
		AudioManager.stopMusic();
		assertEquals(1, Collections.frequency(calls, "Music.stop"));

		AudioManager.disableMusic();
		AudioManager.playMusic("music.test.bg");
		assertEquals(1, Collections.frequency(calls, "Music.play"));
		assertFalse(storedSettings().getBoolean(GameConfig.musicKey, true));
		AudioManager.enableMusic();
	}
}
