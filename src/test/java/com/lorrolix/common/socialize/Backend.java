package com.lorrolix.common.socialize;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.HeadlessGdx;
import com.lorrolix.stubs.BmobStandInServer;

/**
 * Test support: the headless libGDX app of HeadlessGdx (Gdx.net, preferences, the game thread) and the Bmob
 * stand-in server on a free loopback port, with BmobHelper pointed at it.
 */
public final class Backend {
	/**
	 * Set by the first runnable the game loop runs, then kept for the life of the JVM, so later
	 * startGdx calls skip the posting.
	 */
	private static Thread gameThread;

	private Backend() {
	}

	public static synchronized void startGdx() throws InterruptedException {
		if (GameConfig.gameName == null) {
			GameConfig.gameName = "socialTest";
		}
		HeadlessGdx.init();
		if (gameThread == null) {
			CountDownLatch latch = new CountDownLatch(1);
			Gdx.app.postRunnable(() -> {
				gameThread = Thread.currentThread();
				latch.countDown();
			});
			assertTrue(latch.await(10, TimeUnit.SECONDS));
		}
	}

	public static BmobStandInServer startServer() throws Exception {
		startGdx();
		BmobStandInServer server = new BmobStandInServer(0);
		server.start();
		BmobHelper.baseUrl = "http://127.0.0.1:" + server.getPort();
		return server;
	}

	/** Makes the call with a callback and waits for its outcome, which must come on the game thread. */
	public static CallbackData await(Consumer<Callback> call) throws InterruptedException {
		final CallbackData[] outcome = new CallbackData[1];
		final Thread[] thread = new Thread[1];
		CountDownLatch latch = new CountDownLatch(1);
		call.accept(data -> {
			outcome[0] = data;
			thread[0] = Thread.currentThread();
			latch.countDown();
		});
		assertTrue("no answer", latch.await(15, TimeUnit.SECONDS));
		assertSame(gameThread, thread[0]);
		return outcome[0];
	}
}
