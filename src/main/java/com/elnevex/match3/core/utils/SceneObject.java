/*
 * Describes a scene entry by name, type and position, with lists of paths and keyframes. The
 * position and both lists are final and created empty, so callers fill them in place.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public final class SceneObject {
	
	public String name;
	public String type;
	public final Vector2 position;
	public final List<Path2> paths;
	public final List<Keyframe> keyframes;


	public SceneObject() {
		super();
		position = new Vector2();
		paths = new ArrayList<Path2>();
		keyframes = new ArrayList<Keyframe>();
	}
	
	
	
}
