/*
 * Reads a text element's style, text and colour attributes as raw strings; LabelDefine extends it
 * with font scales.
 */
package com.lorrolix.common.uiediter.entry;

/** A plain text: styleName is the font name. */
public class TextDefine extends ElementDefine {
    public String getStyleName() {
        return get("styleName");
    }

    public String getText() {
        return get("text");
    }

    public String getColorName() {
        return get("colorName");
    }
}
