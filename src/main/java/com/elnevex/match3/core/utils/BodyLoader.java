/*
 * Parses a body-shape JSON file once and later adds scaled fixtures for one named shape to a Box2D
 * body. The parsed rigidBodies array is kept and searched by name on each loadBody call.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads rigid-body shapes in the Physics Body Editor JSON layout:
 * {"rigidBodies":[{"name":..,"polygons":[[{"x":..,"y":..},..],..],"circles":[{"cx":..,"cy":..,"r":..}]}]}.
 * Coordinates are relative to a body one unit wide; loadBody multiplies them by the scale.
 */
public final class BodyLoader {
	private final JsonValue bodies;

	public BodyLoader(FileHandle file) {
		// A file without rigidBodies leaves bodies null, and loadBody then fails.
		bodies = new JsonReader().parse(file).get("rigidBodies");
	}

	/**
	 * Adds one fixture per polygon and circle of the named shape to the body, using fd for density,
	 * friction and restitution. An unknown name throws.
	 */
	public void loadBody(Body body, String name, FixtureDef fd, float scale) {
		JsonValue rigidBody = null;
		// The loop does not stop at a match, so with duplicate names the last entry wins.
		for (JsonValue b = bodies.child; b != null; b = b.next) {
			if (name.equals(b.getString("name"))) {
				rigidBody = b;
			}
		}
		if (rigidBody == null) {
			throw new IllegalArgumentException("no body named " + name);
		}
		// fd.shape is saved here and restored at the end, so the caller's FixtureDef comes back as
		// it was.
		Shape oldShape = fd.shape;
		JsonValue polygons = rigidBody.get("polygons");
		// A shape without polygons or circles simply skips that part.
		for (JsonValue polygon = polygons == null ? null : polygons.child; polygon != null; polygon = polygon.next) {
			Vector2[] vertices = new Vector2[polygon.size];
			int i = 0;
			for (JsonValue v = polygon.child; v != null; v = v.next) {
				// Vertices are scaled one by one: with scale 2, a vertex at (0.5, 0.25) becomes
				// (1, 0.5).
				vertices[i++] = new Vector2(v.getFloat("x") * scale, v.getFloat("y") * scale);
			}
			PolygonShape shape = new PolygonShape();
			shape.set(vertices);
			fd.shape = shape;
			body.createFixture(fd);
			// Box2D copies the shape into the fixture, so the shape can be disposed of right after
			// createFixture.
			shape.dispose();
		}
		JsonValue circles = rigidBody.get("circles");
		for (JsonValue circle = circles == null ? null : circles.child; circle != null; circle = circle.next) {
			CircleShape shape = new CircleShape();
			shape.setPosition(new Vector2(circle.getFloat("cx") * scale, circle.getFloat("cy") * scale));
			shape.setRadius(circle.getFloat("r") * scale);
			fd.shape = shape;
			body.createFixture(fd);
			shape.dispose();
		}
		fd.shape = oldShape;
	}
}
