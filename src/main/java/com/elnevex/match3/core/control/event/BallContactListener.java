/*
 * Reacts to contacts in the tile sensor world that DefaultPhysicsSetup builds. The start of any
 * contact locks board input and the end of any contact unlocks it. Contacts between two bodies
 * that both carry user data go to the scene's element listener. A tile touching the top edge body
 * is reported alone, and two tiles are reported as a collision only when at least one of them is
 * dynamic.
 */
package com.elnevex.match3.core.control.event;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.components.GameScene;

public final class BallContactListener implements ContactListener {
	/**
	 * Read once from stage.state at construction, so it does not follow a later replacement of
	 * that field.
	 */
	public Board model;
	public GameScene stage;
	public BallContactListener(GameScene stage){
		this.stage=stage;
		this.model=stage.state;
	}
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
	
	@Override
	public void endContact(Contact value) {
		//解锁用户操作
		model.inputLocked = false;
	}
	@Override
	public void beginContact(Contact value) {
		//锁住用户操作
		model.inputLocked = true;
		Fixture fixtureA = value.getFixtureA();
		Fixture fixtureB = value.getFixtureB();

		Body bodyA = fixtureA.getBody();
		Body bodyB = fixtureB.getBody();

		Object userData1 = bodyA.getUserData();
		Object userData2 = bodyB.getUserData();
		// The side walls carry no user data, so wall contacts stop here, after input has already
		// been locked.
		if (userData1 == null || userData2 == null) {
			return;
		}
		
		//发生碰撞的处理逻辑
		if(bodyA.equals(stage.topEdgeBody)){
			BoardElement tile=(BoardElement) bodyB.getUserData();
			stage.elementListener.onElementTouched(tile);
		}else if(bodyB.equals(stage.topEdgeBody)){
			BoardElement tile=(BoardElement) bodyA.getUserData();
			stage.elementListener.onElementTouched(tile);
		}else{
			BoardElement tile1=(BoardElement) bodyA.getUserData();
			BoardElement tile2=(BoardElement) bodyB.getUserData();
			if(tile1.isDynamic()||tile2.isDynamic()){
				stage.elementListener.onElementsCollide(tile1, tile2);
			}
		}
	}
}
