/*
 * One goal of the top bar: a 60 by 60 icon with the remaining count to its right, in a 110 by 80
 * group. The count lives both in a field and in the label, and updateCount sets both.
 */
package com.elnevex.match3.core.ui.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.utils.ActorUtils;
import com.elnevex.match3.core.enums.ElementType;

/**
 * 顶部目标条中的一个目标：目标图标加剩余数量。
 * Element codes (U..Y, O, Q, A..E) use their element image; other keys use game/target + key,
 * i.e. the regions game/targetStar, game/targetScore, game/targetBubble.
 */
public final class TargetItemActor extends Group {
	private int count;
	private final Label countLabel;

	public TargetItemActor(String targetKey, Integer count) {
		// The default region is the key with its first letter capitalised: star gives
		// game/targetStar.
		String region = "game/target" + Character.toUpperCase(targetKey.charAt(0)) + targetKey.substring(1);
		for (ElementType type : ElementType.values()) {
			// An element code replaces the default region with that element's image; the loop
			// checks every type.
			if (type.getCode().equals(targetKey)) {
				region = type.getImageName();
			}
		}
		Image icon = new Image(ActorUtils.getRegion(region));
		icon.setSize(60, 60);
		icon.setPosition(0, 10);
		addActor(icon);

		countLabel = ActorUtils.createLabel("size32", "", Color.WHITE);
		countLabel.setFontScale(2);
		countLabel.setPosition(62, 10);
		addActor(countLabel);
		setSize(110, 80);
		// A null count shows as 0.
		updateCount(count == null ? 0 : count);
	}

	public int getCount() {
		return count;
	}

	public void updateCount(int count) {
		this.count = count;
		countLabel.setText(String.valueOf(count));
	}
}
