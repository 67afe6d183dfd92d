/*
 * Reads the attributes a label button is made from, plus transform. Each getter returns the stored
 * string untouched, so parsing the scale and colour texts is left to the caller, and a missing
 * attribute gives null.
 */
package com.lorrolix.common.uiediter.entry;

/**
 * A label button (LabelButton): buttonText is its text, text the font name, styleName the font
 * scale, iconName the background image, colorName the background colour.
 */
public class SceneActorDefine extends ElementDefine {
    public String getButtonText() {
        return get("buttonText");
    }

    public String getText() {
        return get("text");
    }

    public String getStyleName() {
        return get("styleName");
    }

    public String getIconName() {
        return get("iconName");
    }

    public String getColorName() {
        return get("colorName");
    }

    public String getTransform() {
        return get("transform");
    }
}
