/*
 * Adds one attribute, actorName, to the common element attributes; when it is absent the getter
 * gives null.
 */
package com.lorrolix.common.uiediter.entry;

/** An element built from another element registered under actorName. */
public class NamedActorDefine extends ElementDefine {
    public String getActorName() {
        return get("actorName");
    }
}
