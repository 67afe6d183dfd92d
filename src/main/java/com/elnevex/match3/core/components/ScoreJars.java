/*
 * Loads the "scoreJars" layout into this group and exposes its five jar actors, found by name,
 * through getters.
 */
package com.elnevex.match3.core.components;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lorrolix.common.uiediter.UIFactory;

/**
 * 统计罐子
 */
public final class ScoreJars extends Group{
	Actor jar1;
	Actor jar2;
	Actor jar3;
	Actor jar4;
	Actor jar5;
	
	public ScoreJars() {
		super();
		
		//加载统计罐子
		Group instance=UIFactory.createTyped("scoreJars");
		instance.setPosition(0,0);
		addActor(instance);
		// The group itself reports zero size, so its bounds don't match the drawn jars; the child
		// layout keeps its own size.
		setSize(0,0);
		
		jar1 = instance.findActor("jar1");
		jar2 = instance.findActor("jar2");
		jar3 = instance.findActor("jar3");
		jar4 = instance.findActor("jar4");
		jar5 = instance.findActor("jar5");
	}

	public Actor getJar1() {
		return jar1;
	}
	public Actor getJar2() {
		return jar2;
	}
	public Actor getJar3() {
		return jar3;
	}
	public Actor getJar4() {
		return jar4;
	}
	public Actor getJar5() {
		return jar5;
	}
}
