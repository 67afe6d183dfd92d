/*
 * Static helpers that build a libGDX Bezier path and sample it; controlPoint supplies the single
 * middle point that a quadratic curve between two positions needs.
 */
package com.lorrolix.common.scene2d.utils;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;

/**
 * Curves for the Bezier move actions.
 */
public final class BezierUtil {
	/** The Bezier curve through the given points (start, control point(s), end). */
	public static Path<Vector2> createPath(Vector2[] points) {
		// libGDX's Bezier evaluates two, three or four points.
		return new Bezier<Vector2>(points);
	}

	/** The point of the path at t (0 = start, 1 = end). */
	public static Vector2 valueAt(Path<Vector2> path, float t) {
		// Allocates a new Vector2 on each call.
		return path.valueAt(new Vector2(), t);
	}

	/**
	 * The control point of a curve from (startX, startY) to (endX, endY): the middle of the chord,
	 * pushed out sideways by curvature times the chord's length. reversed picks the other side.
	 */
	public static Vector2 controlPoint(float startX, float startY, float endX, float endY, float curvature,
			boolean reversed) {
		float dx = endX - startX;
		float dy = endY - startY;
		// (-dy, dx) is the chord turned left by 90 degrees, as long as the chord.
		float side = reversed ? -curvature : curvature;
		// Example: from (0,0) to (10,0) with curvature 0.2 gives (5, 2); reversed gives (5, -2).
		return new Vector2((startX + endX) / 2 - dy * side, (startY + endY) / 2 + dx * side);
	}
}
