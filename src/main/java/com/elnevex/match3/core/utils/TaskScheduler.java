/*
 * Hands out a fresh libGDX Timer on each request through one lazily made instance.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.utils.Timer;

/**
 * 定时任务工具：为关卡计时等提供独立的计时器。
 */
public final class TaskScheduler {
	private static TaskScheduler instance;

	private TaskScheduler() {
	}

	public static TaskScheduler getInstance() {
		if (instance == null) {
			instance = new TaskScheduler();
		}
		return instance;
	}

	/**
	 * Each call returns a new timer, so stopping one level's clock leaves the others running.
	 */
	public Timer createTimer() {
		return new Timer();
	}
}
