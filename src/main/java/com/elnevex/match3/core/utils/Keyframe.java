/*
 * Pairs a time value with a position whose vector is final, so callers change it in place.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.math.Vector2;

public final class Keyframe {

    public final Vector2 position;
    public float time;

    public Keyframe() {
        super();
        position = new Vector2();
    }
}
