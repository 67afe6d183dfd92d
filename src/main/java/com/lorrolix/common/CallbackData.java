/*
 * Public mutable fields; data is an Object, so the receiver casts it, as MessageBadgeActor does to
 * a List.
 */
package com.lorrolix.common;

/**
 * Outcome of an asynchronous call: a success flag, a message, a code and the payload.
 */
public class CallbackData {
	public boolean success;
	public String message;
	public int code;
	public Object data;
}
