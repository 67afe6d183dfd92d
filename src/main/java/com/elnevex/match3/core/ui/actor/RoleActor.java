/*
 * The character beside the launcher, with two short scale animations. Each clears the other and
 * resets the scale before starting.
 */
package com.elnevex.match3.core.ui.actor;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.utils.ActorUtils;

/**
 * 发射器旁的角色：发射时弹跳，交换泡泡时转身。
 * Region: game/role.
 */
public final class RoleActor extends Image {

	public RoleActor() {
		super(ActorUtils.getRegion("game/role"));
		// The pivot at the bottom centre keeps the feet in place while the figure squashes, and
		// makes the flip turn about its middle.
		setOrigin(getWidth() / 2, 0);
	}

	public void playPop() {
		clearActions();
		// Without the reset, a new animation interrupted mid-squash would start from the
		// half-scaled size.
		setScale(1);
		addAction(Actions.sequence(Actions.scaleTo(1.1f, 0.85f, 0.08f), Actions.scaleTo(0.95f, 1.1f, 0.08f),
				Actions.scaleTo(1f, 1f, 0.08f)));
	}

	public void playSwap() {
		clearActions();
		setScale(1);
		// An x scale of −1 mirrors the figure, and the second step turns it back over 0.1 s.
		addAction(Actions.sequence(Actions.scaleTo(-1f, 1f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
	}
}
