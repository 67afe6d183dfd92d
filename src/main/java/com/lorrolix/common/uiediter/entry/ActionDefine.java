/*
 * One node of an action tree. The code that builds it sets the id, type, level and parent and adds
 * the children. The attributes map holds raw values, which getFloat and getString convert when
 * they are read. Both collections are final and returned directly, so callers change the node's
 * own lists.
 */
package com.lorrolix.common.uiediter.entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One action of an action file: its type, its XML attributes (as text) and, for the container
 * types, its child actions. The name an action is looked up by is its id.
 */
public class ActionDefine {
    /** The action types; code is the value of the XML attribute type. */
    public enum ActionType {
        sequence, parallel, repeat, forever, scaleBy, scaleTo, moveTo, moveBy, rotateTo, rotateBy, alpha, delay,
        visible, removeActor, bezinerMoveTo, bezinerMoveBy, runnable;

        /**
         * code equals the constant's name, so the type attribute must match it exactly, e.g.
         * scaleBy.
         */
        public final String code = name();
    }

    private int level;
    private String id;
    private ActionType type;
    private ActionDefine parent;
    /**
     * Values are Objects; getFloat and getString both go through toString, so a string and a
     * number work alike.
     */
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private final List<ActionDefine> children = new ArrayList<ActionDefine>();

    public void setLevel(int level) {
        this.level = level;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return id;
    }

    public void setType(ActionType type) {
        this.type = type;
    }

    public ActionType getType() {
        return type;
    }

    public void setParent(ActionDefine parent) {
        this.parent = parent;
    }

    public void addChild(ActionDefine child) {
        children.add(child);
    }

    public List<ActionDefine> getChildren() {
        return children;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Object getValue(String key) {
        return attributes.get(key);
    }

    /** 0 when the attribute is absent. */
    public float getFloat(String key) {
        Object o = attributes.get(key);
        // For example, "1.5" gives 1.5, while text that is not a number throws
        // NumberFormatException.
        return o == null ? 0 : Float.parseFloat(o.toString());
    }

    public String getString(String key) {
        Object o = attributes.get(key);
        // Unlike getFloat, an absent key gives null here, not a default.
        return o == null ? null : o.toString();
    }
}
