/*
 * A single-method listener for the outcome of an asynchronous call.
 */
package com.lorrolix.common;

/**
 * Receives the outcome of an asynchronous call.
 */
public interface Callback {
	void onComplete(CallbackData data);
}
