/*
 * Holds an ordered list of Vector2 points that starts empty; pointArray starts null.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public final class Path2 {
	public final List<Vector2> points;
	Vector2[] pointArray;

	public Path2() {
		super();
		points = new ArrayList<Vector2>();
	}
	
	
}
