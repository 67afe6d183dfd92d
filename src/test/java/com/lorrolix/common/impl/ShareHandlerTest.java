/*
 * Checks that ShareHandler reports through its callback whether a share intent could be delivered.
 * The first share has nothing to resolve to, so it must report failure. After an activity with a
 * matching SEND filter is registered, the second share must succeed and its intent is recorded.
 * The main looper is idled after each share before the outcomes are read.
 */
package com.lorrolix.common.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lorrolix.common.CallbackData;
import com.lorrolix.common.HeadlessGdx;

@RunWith(RobolectricTestRunner.class)
public class ShareHandlerTest {
	@Test
	public void reportsWhetherTheShareReachedATarget() throws Exception {
		HeadlessGdx.init();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With checkActivities on, Robolectric throws when starting an activity that no component
		// resolves, instead of recording it.
		shadowOf(activity.getApplication()).checkActivities(true);
		ShareHandler handler = new ShareHandler(activity);
		List<CallbackData> outcomes = new ArrayList<CallbackData>();

		// no app takes the share
		handler.share("my score", activity.getFilesDir() + "/autoShare.png", outcomes::add);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, outcomes.size());
		assertFalse(outcomes.get(0).success);

		ComponentName target = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		packages.addActivityIfNotPresent(target);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		// The filter matches what the share sends: ACTION_SEND, the default category and
		// text/plain.
		packages.addIntentFilterForActivity(target, filter);
		handler.share("my score", activity.getFilesDir() + "/autoShare.png", outcomes::add);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, outcomes.size());
		assertTrue(outcomes.get(1).success);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("JellyBubbleSplash", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text only has to start with the given message, so more may follow it.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("my score"));
	}
}
