/*
 * Adds an ordered list of child definitions, filled through the returned list, and a transform
 * value to the common element attributes.
 */
package com.lorrolix.common.uiediter.entry;

import java.util.ArrayList;
import java.util.List;

/** A group with its child elements in layout order. */
public class GroupDefine extends ElementDefine {
    private final List<ElementDefine> children = new ArrayList<ElementDefine>();

    public List<ElementDefine> getChildren() {
        return children;
    }

    public String getTransform() {
        return get("transform");
    }
}
