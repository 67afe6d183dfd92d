/*
 * Scatters 30 white dots of random radius 2 to 4 across the design screen, each fading between
 * alpha 0.1 and 1 on its own timing.
 */
package com.elnevex.match3.core.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.utils.ActorUtils;

/**
 * Small stars scattered over the screen that twinkle at their own pace. It takes no touches, so
 * the buttons under it still get them.
 */
public final class StarBackgroundActor extends Group {

	public StarBackgroundActor() {
		// Built at the design size, which GameConfig must hold before construction.
		setSize(GameConfig.designWidth, GameConfig.designHeight);
		setTouchable(Touchable.disabled);
		for (int i = 0; i < 30; i++) {
			Image star = ActorUtils.createCircle(Color.WHITE, MathUtils.random(2, 4));
			star.setPosition(MathUtils.random(getWidth()), MathUtils.random(getHeight()));
			// Each star draws its half-cycle time once, between 0.5 and 1.5 s, and keeps it
			// forever.
			float time = MathUtils.random(0.5f, 1.5f);
			// A random start delay of up to 1.5 s keeps stars with similar periods from fading
			// together.
			star.addAction(Actions.sequence(Actions.delay(MathUtils.random(1.5f)),
					Actions.forever(Actions.sequence(Actions.alpha(0.1f, time), Actions.alpha(1, time)))));
			addActor(star);
		}
	}
}
