/*
 * Reads its two attributes by name from the parsed map; getLoop returns the raw text, not a
 * boolean.
 */
package com.lorrolix.common.uiediter.entry;

/** A frame animation of animation/animations.xml by resourceName; loop defaults to true. */
public class AnimatedActorDefine extends ElementDefine {
    public String getResourceName() {
        return get("resourceName");
    }

    public String getLoop() {
        return get("loop");
    }
}
