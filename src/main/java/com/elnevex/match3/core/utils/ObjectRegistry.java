/*
 * Holds SceneObject instances in a mutable HashMap keyed by string, exposed as a final public
 * field.
 */
package com.elnevex.match3.core.utils;

import java.util.HashMap;
import java.util.Map;

public final class ObjectRegistry {
	public final Map<String,SceneObject> entries;

	public ObjectRegistry() {
		super();
		entries=new HashMap<String, SceneObject>();
	}
	
	
}
