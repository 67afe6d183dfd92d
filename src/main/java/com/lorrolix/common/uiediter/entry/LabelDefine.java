/*
 * Adds horizontal and vertical font scale texts to the style, text and colour a text element
 * already reads.
 */
package com.lorrolix.common.uiediter.entry;

/** A label: styleName is the font name. */
public class LabelDefine extends TextDefine {
    public String getFontScaleX() {
        return get("fontScaleX");
    }

    public String getFontScaleY() {
        return get("fontScaleY");
    }
}
