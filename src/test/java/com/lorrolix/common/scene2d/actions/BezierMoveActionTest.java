/*
 * Checks the Bezier move actions by acting on bare actors with fixed time steps.
 * BezierMoveToAction bends off the straight line on its way and ends exactly at its target, and
 * its last flag flips the side of the bend. BezierMoveByAction starts each repeat from where the
 * actor stands.
 */
package com.lorrolix.common.scene2d.actions;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import org.junit.Test;

public class BezierMoveActionTest {
	@Test
	public void moveToBendsTowardsTheChosenSideOnItsWayToTheEnd() {
		Actor actor = new Actor();
		actor.addAction(new BezierMoveToAction(100, 0, 1f, 0.5f, false));
		actor.act(0.5f);
		// Halfway through a move of 100 along x with 0.5, the actor is at x 50 and 25 off the
		// line; with the flag set it is at -25.
		assertEquals(50, actor.getX(), 0.01f);
		assertEquals(25, actor.getY(), 0.01f);
		actor.act(0.5f);
		assertEquals(100, actor.getX(), 0.01f);
		assertEquals(0, actor.getY(), 0.01f);

		Actor reversed = new Actor();
		reversed.addAction(new BezierMoveToAction(100, 0, 1f, 0.5f, true));
		reversed.act(0.5f);
		assertEquals(-25, reversed.getY(), 0.01f);

		// Run again, it starts at the end it reached, so the actor stays there.
		Actor again = new Actor();
		again.addAction(Actions.repeat(2, new BezierMoveToAction(100, 0, 1f, 0.5f, false)));
		// The first second ends the first run at (100, 0). Half of the second run leaves the actor
		// there, because that run's start equals its end.
		again.act(1f);
		again.act(0.5f);
		assertEquals(100, again.getX(), 0.01f);
		assertEquals(0, again.getY(), 0.01f);
	}

	@Test
	public void moveByStartsEachRunWhereTheActorStands() {
		Actor actor = new Actor();
		actor.setPosition(10, 20);
		actor.addAction(Actions.repeat(2, new BezierMoveByAction(100, 0, 1f, 0.5f, false)));
		// The first run ends at (110, 20). The second starts there, so at half time it is at (160,
		// 45) and at the end at (210, 20).
		actor.act(1f);
		assertEquals(110, actor.getX(), 0.01f);
		assertEquals(20, actor.getY(), 0.01f);
		actor.act(0.5f);
		assertEquals(160, actor.getX(), 0.01f);
		assertEquals(45, actor.getY(), 0.01f);
		actor.act(0.5f);
		assertEquals(210, actor.getX(), 0.01f);
		assertEquals(20, actor.getY(), 0.01f);
	}
}
