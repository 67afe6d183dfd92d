/*
 * Loads named actions from an XML file and runs the one called grow on an actor, stepping time by
 * hand.
 */
package com.lorrolix.common.uiediter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.HeadlessGdx;

import org.junit.Test;

public class ActionManagerTest {
	@Test
	public void namedActionFromXmlRunsOnAnActor() {
		HeadlessGdx.init();
		GameConfig.debugMode = false;
		ActionManager.preload("action/test_actions.xml");
		Group parent = new Group();
		Actor actor = new Actor();
		parent.addActor(actor);
		actor.addAction(ActionManager.loadAction("grow"));

		// Ten steps of 0.05 s make 0.5 s.
		for (int i = 0; i < 10; i++) {
			actor.act(0.05f);
		}
		// The sequence's first child (scaleTo) has run, the second (moveBy) not yet.
		assertEquals(2, actor.getScaleX(), 0.001f);
		assertEquals(0, actor.getX(), 0.001f);
		// Eleven more steps bring the total to 1.05 s: the move to (10, 20) is done and the
		// sequence has removed the actor from its parent.
		for (int i = 0; i < 11; i++) {
			actor.act(0.05f);
		}
		assertEquals(10, actor.getX(), 0.001f);
		assertEquals(20, actor.getY(), 0.001f);
		assertNull(actor.getParent());
		assertNull(ActionManager.loadAction("unknown"));
	}
}
