/*
 * Loops over two steps: it asks the activity's handler for a reload, then sleeps. The stopped flag
 * and the handler are the only state it shares with the screen.
 */
package com.lorrolix.common.chat;

/**
 * The chat screen's poll: has the activity load its messages at once and then every INTERVAL ms
 * (longer than a backend round trip, so a message is marked read before the next poll), until
 * the activity is stopped; the interrupt of the close button or of onDestroy ends the wait.
 */
public class MessagePoller implements Runnable {
	static final long INTERVAL = 3000;
	private final ChatActivity activity;

	public MessagePoller(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (!activity.stopped) {
			// Message 0 carries no data, and it is handled on the handler's own thread rather than
			// on this one.
			activity.handler.sendEmptyMessage(0);
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
