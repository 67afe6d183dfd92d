/*
 * Sits in libGDX's own package so it can reach Timer's thread fields directly. hold pauses that
 * thread and records the pause time. at then moves the recorded time and updates every Timer under
 * the thread lock, so scheduled tasks fire only when a test calls at.
 */
package com.badlogic.gdx.utils;

/**
 * Test support: holds libGDX's timer thread still, as an app's pause does, and runs the timers on the
 * test's clock instead. Tasks scheduled while it is held count from the held time.
 */
public final class TimerClock {
	private static long start;

	/** Stops the timer thread's own clock now; the test's time 0 is this moment. */
	public static void hold() {
		// Makes sure the timer thread exists before it is paused.
		Timer.instance();
		Timer.thread.pause();
		start = Timer.thread.pauseTimeMillis;
	}

	/** Sets the held clock to that many milliseconds of the test's time and posts the tasks then due. */
	public static void at(long millis) {
		synchronized (Timer.threadLock) {
			// The time counts from hold and is not a step: at(1000) followed by at(1500) advances
			// the clock by half a second.
			Timer.thread.pauseTimeMillis = start + millis;
			for (Timer timer : Timer.thread.instances) {
				timer.update(Timer.thread.pauseTimeMillis, 5000);
			}
		}
	}
}
