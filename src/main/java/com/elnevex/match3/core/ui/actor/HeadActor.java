/*
 * A group holding the map's head image, sized to that image.
 */
package com.elnevex.match3.core.ui.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.utils.ActorUtils;

/**
 * The "you are here" marker over the level to play on the level map (region map/head), drawn
 * above the level's bubble at the marker's position.
 */
public final class HeadActor extends Group {

	public HeadActor() {
		Image head = ActorUtils.createImage("map/head");
		// The image is offset by (5, 75) inside a group of its own size, so it is drawn partly
		// above the group's bounds.
		head.setPosition(5, 75);
		addActor(head);
		setSize(head.getWidth(), head.getHeight());
	}
}
