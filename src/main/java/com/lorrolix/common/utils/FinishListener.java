/*
 * A single no-argument callback, stored by PhysicsActor as destroyCallback.
 */
package com.lorrolix.common.utils;

/**
 * Told when a physics actor has left the scene and its body is destroyed.
 */
public interface FinishListener {
	void onFinish();
}
