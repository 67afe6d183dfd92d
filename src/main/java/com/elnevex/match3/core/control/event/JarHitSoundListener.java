/*
 * Handles contacts in the jar world: when a tile body touches a jar body, the tile takes the jar's
 * group number and that group's sound plays. Jars carry Integer user data and tiles carry
 * BoardElement user data, while the walls and ceiling have none and are ignored.
 */
package com.elnevex.match3.core.control.event;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.components.GameScene;

public final class JarHitSoundListener implements ContactListener{
	public Board model;
	public GameScene stage;
	
	public JarHitSoundListener(GameScene stage){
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
	}
	@Override
	public void beginContact(Contact value) {
		Fixture fixtureA = value.getFixtureA();
		Fixture fixtureB = value.getFixtureB();
		Body bodyA = fixtureA.getBody();
		Body bodyB = fixtureB.getBody();

		Object userData1 = bodyA.getUserData();
		Object userData2 = bodyB.getUserData();
		if (userData1 == null || userData2 == null) {
			return;
		}
		BoardElement tile=null;
		Integer group=null;
		// Box2D does not fix which fixture is A, so both orders are checked. Two tiles, or any
		// other pairing, leave tile null and nothing happens.
		if(bodyA.getUserData() instanceof BoardElement&&bodyB.getUserData() instanceof Integer){
			tile=(BoardElement) bodyA.getUserData();
			group=(Integer) bodyB.getUserData();
		}else if(bodyB.getUserData() instanceof BoardElement&&bodyA.getUserData() instanceof Integer){
			tile=(BoardElement) bodyB.getUserData();
			group=(Integer) bodyA.getUserData();
		}
		if(tile!=null){
			// The group is overwritten on every jar contact, so a tile that touches several jars
			// keeps the last one's number. Only groups 1, 2 and 3 have sounds, and any other value
			// sets the group with no sound.
			tile.setGroup(group.intValue());
			if(group.intValue()==1){
				AudioManager.playSound("sound.hit.jar.1");
			}else if(group.intValue()==2){
				AudioManager.playSound("sound.hit.jar.2");
			}else if(group.intValue()==3){
				AudioManager.playSound("sound.hit.jar.3");
			}
		}
	}
	
}
