/*
 * Shows the message icon at once, then for a logged-in user asks for all unread messages and adds
 * a count badge when the answer arrives. The badge is added after construction, possibly after the
 * actor is already on the stage.
 */
package com.elnevex.match3.core.ui.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.socialize.BmobHelper;
import com.lorrolix.common.utils.ActorUtils;

import java.util.List;

/**
 * The message button of the level map: its icon scaled to the given width and, for a logged-in
 * user with unread messages, a red badge with their number.
 */
public final class MessageBadgeActor extends Group {
	private final String fontName;

	public MessageBadgeActor(String userObjectId, String iconRegion, float width, String fontName) {
		this.fontName = fontName;
		Image icon = ActorUtils.createImage(iconRegion);
		// The height scales with the width to keep the aspect ratio: a 100 by 80 icon at width 50
		// becomes 50 by 40.
		icon.setSize(width, icon.getHeight() * width / icon.getWidth());
		addActor(icon);
		setSize(icon.getWidth(), icon.getHeight());

		// With no user id no query is made and no badge ever appears.
		if (userObjectId != null) {
			BmobHelper.getAllUnreadMessages(userObjectId, new Callback() {
				@Override
				public void onComplete(CallbackData data) {
					// A failed query or one with no payload adds no badge; a successful payload is
					// taken as a List, and its size is the count.
					if (data.success && data.data != null) {
						final int count = ((List<?>) data.data).size();
						// postRunnable moves the change to the render thread, where scene2d's
						// actors are updated.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								showCount(count);
							}
						});
					}
				}
			});
		}
	}

	/** A red circle with the count at the top right corner; nothing when there is none. */
	private void showCount(int count) {
		if (count <= 0) {
			return;
		}
		// Each call adds a new badge; the constructor's query calls it at most once.
		Group badge = new Group();
		badge.setSize(40, 40);
		Image circle = ActorUtils.createCircle(Color.RED, 20);
		badge.addActor(circle);
		Label label = ActorUtils.createLabel(fontName, String.valueOf(count), Color.WHITE);
		label.setFontScale(0.6f);
		label.setSize(label.getPrefWidth(), label.getPrefHeight());
		ActorUtils.centerIn(label, badge);
		badge.addActor(label);
		// The top-right corner of the badge meets the icon's, so the badge sits inside the icon's
		// bounds.
		badge.setPosition(getWidth() - badge.getWidth(), getHeight() - badge.getHeight());
		addActor(badge);
	}
}
