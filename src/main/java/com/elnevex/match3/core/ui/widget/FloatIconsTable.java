/*
 * Lays out the five basic bubbles 80 px wide with 20 px gaps, each bobbing 10 px up and down in a
 * 2 s cycle.
 */
package com.elnevex.match3.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.utils.ActorUtils;
import com.elnevex.match3.core.enums.ElementType;

/**
 * The menu's row of the five basic bubbles, each floating up and down out of step with the others.
 */
public final class FloatIconsTable extends Group {

	public FloatIconsTable() {
		ElementType[] bubbles = {ElementType.ele1, ElementType.ele2, ElementType.ele3, ElementType.ele4, ElementType.ele5};
		float size = 80;
		float gap = 20;
		for (int i = 0; i < bubbles.length; i++) {
			Image icon = ActorUtils.createImage(bubbles[i].getImageName(), size, size);
			// Icons start at x = 0, 100, 200, 300 and 400, 10 px above the group's bottom.
			icon.setPosition(i * (size + gap), 10);
			// A start delay of 0.3 s per icon shifts each bubble's phase, so they bob out of step.
			icon.addAction(Actions.sequence(Actions.delay(i * 0.3f),
					Actions.forever(Actions.sequence(Actions.moveBy(0, 10, 1), Actions.moveBy(0, -10, 1)))));
			addActor(icon);
		}
		// Width is 5 × 100 − 20 = 480; the height of 100 covers the icon raised to y 20.
		setSize(bubbles.length * (size + gap) - gap, size + 20);
	}
}
