/*
 * Exposes only animationName, read by name from the parsed attributes as unconverted text.
 */
package com.lorrolix.common.uiediter.entry;

/** A skeleton (Spine) animation by name; scale is the skeleton's scale. */
public class AnimationDefine extends ElementDefine {
    public String getAnimationName() {
        return get("animationName");
    }
}
