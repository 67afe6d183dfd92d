/*
 * A plain holder for a scene2d actor, its Box2D body and the motion settings a physics helper
 * reads. The fields are public and set either directly or through the setters. init derives the
 * removal height from the actor, so setActor must run, and the actor must have its size, before
 * init is called.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor moved by a Box2dHelper body. Box2dHelper destroys the body and calls destroyCallback
 * once the actor falls below minY.
 */
public final class PhysicsActor {
	public Actor actor;
	public Body body;
	/** Start speed, in metres per second. */
	public float velocityX;
	public float velocityY;
	/** Degrees turned on each update. */
	public float angularSpeed;
	public float minY;
	public float lifetime;
	public FinishListener destroyCallback;

	public void setActor(Actor actor) {
		this.actor = actor;
	}

	/**
	 * The body goes once the actor is wholly below the bottom of the screen.
	 */
	public void init() {
		// A height of 40 gives minY -40: once the actor's y, its bottom edge, drops below -40, its
		// top edge is below 0 as well.
		minY = -actor.getHeight();
	}

	/** Kept for the caller; Box2dHelper removes a body by minY only. */
	public void setLifetime(float lifetime) {
		this.lifetime = lifetime;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public void setFinishListener(FinishListener listener) {
		this.destroyCallback = listener;
	}
}
