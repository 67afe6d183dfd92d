package com.lorrolix.common.handler;

/**
 * A handler held by a Counter.
 */
public interface IHandler {
}
