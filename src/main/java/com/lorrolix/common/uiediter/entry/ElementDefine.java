/*
 * Keeps one layout element as a map from attribute name to raw text value, and subclasses add
 * getters that read fixed keys through get. Values stay strings, so numbers, flags and colours are
 * parsed by whoever reads them. The map is filled through the live map that getAttributes returns,
 * and a key put twice keeps its last value.
 */
package com.lorrolix.common.uiediter.entry;

import java.util.HashMap;
import java.util.Map;

/**
 * One element of a UI layout. UIParser copies every XML attribute into it by name; each getter
 * reads the attribute of the same name (getImageName reads imageName). An absent attribute gives
 * null.
 */
public class ElementDefine {
    private final Map<String, String> attributes = new HashMap<String, String>();

    public Map<String, String> getAttributes() {
        // Returns the field itself, so puts made through it change what every getter answers.
        return attributes;
    }

    protected String get(String key) {
        return attributes.get(key);
    }

    public String getName() {
        return get("name");
    }

    public String getWidth() {
        return get("width");
    }

    public String getHeight() {
        return get("height");
    }

    public String getX() {
        return get("x");
    }

    public String getY() {
        return get("y");
    }

    public String getVisible() {
        return get("visible");
    }

    public String getScale() {
        return get("scale");
    }

    public String getRotation() {
        return get("rotation");
    }

    public String getOrigin() {
        return get("origin");
    }

    public String getAction() {
        return get("action");
    }
}
