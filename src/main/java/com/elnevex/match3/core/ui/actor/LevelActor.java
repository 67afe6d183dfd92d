/*
 * Builds one level's map marker from its number, star count and state, as a group whose size is
 * the bubble's size so it can be placed by its bubble.
 */
package com.elnevex.match3.core.ui.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.utils.ActorUtils;
import com.elnevex.match3.core.enums.LevelState;

/**
 * One level on the level map: its bubble in the look of its state (regions map/levelUnlock,
 * map/levelCurrent, map/levelHasPass), its number, and for a passed level its stars (map/star).
 */
public final class LevelActor extends Group {

	public LevelActor(int levelId, int starNum, LevelState state) {
		String name = state.name();
		// The state name with its first letter capitalised gives the region: hasPass becomes
		// map/levelHasPass.
		Image bubble = ActorUtils.createImage("map/level" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
		addActor(bubble);
		setSize(bubble.getWidth(), bubble.getHeight());

		Label number = ActorUtils.createLabel("size32", String.valueOf(levelId), Color.WHITE);
		number.setFontScale(2);
		// The size must come from the preferred size before centerIn, which centres by the label's
		// size.
		number.setSize(number.getPrefWidth(), number.getPrefHeight());
		ActorUtils.centerIn(number, this);
		addActor(number);

		// The stars sit side by side, centred under the bubble.
		for (int i = 0; i < starNum; i++) {
			Image star = ActorUtils.createImage("map/star");
			// Star i sits at centre plus (i minus starNum/2) star widths: with 3 stars of width w,
			// at −1.5w, −0.5w and +0.5w, a row spanning ±1.5w. The y of half a star's height below
			// zero puts the stars across the bubble's bottom edge. Any positive starNum draws
			// stars whatever the state; zero draws none.
			star.setPosition(getWidth() / 2 + (i - starNum / 2f) * star.getWidth(), -star.getHeight() / 2);
			addActor(star);
		}
	}
}
