/*
 * Lays out five coloured circles of radius 20 with 20 px gaps and animates them in turn.
 */
package com.elnevex.match3.core.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.utils.ActorUtils;

/**
 * A row of five bubbles in the bubble colours that hop one after another while the game loads.
 * They are drawn in code, because only the menu and common atlases are loaded at that point.
 */
public final class LoadingIcons extends Group {
	private static final Color[] COLORS = {Color.RED, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.SKY};

	public LoadingIcons() {
		int radius = 20;
		float gap = 20;
		for (int i = 0; i < COLORS.length; i++) {
			Image bubble = ActorUtils.createCircle(COLORS[i], radius);
			// Circles 40 across at a 60 px pitch start at x = 0, 60, 120, 180 and 240.
			bubble.setPosition(i * (2 * radius + gap), 0);
			// Each bubble hops 20 px in its turn of a 1.5 s cycle.
			bubble.addAction(Actions.sequence(Actions.delay(i * 0.2f),
					Actions.forever(Actions.sequence(Actions.moveBy(0, 20, 0.15f), Actions.moveBy(0, -20, 0.15f),
							Actions.delay(1.2f)))));
			addActor(bubble);
		}
		// Width 5 × 60 − 20 = 280; the extra 20 in height leaves room for the hop.
		setSize(COLORS.length * (2 * radius + gap) - gap, 2 * radius + 20);
	}
}
