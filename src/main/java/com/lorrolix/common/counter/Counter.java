/*
 * Holds a list of IHandler instances, sized initially for three.
 */
package com.lorrolix.common.counter;

import com.lorrolix.common.handler.IHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 计数器类。
 *
 */
public final class Counter {
	List<IHandler> handlers=new ArrayList<IHandler>(3);
}
