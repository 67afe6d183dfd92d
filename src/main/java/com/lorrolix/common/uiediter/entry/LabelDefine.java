package com.lorrolix.common.uiediter.entry;

/** A label: styleName is the font name. */
public class LabelDefine extends ElementDefine {
    public String getStyleName() {
        return get("styleName");
    }

    public String getText() {
        return get("text");
    }

    public String getColorName() {
        return get("colorName");
    }

    public String getFontScaleX() {
        return get("fontScaleX");
    }

    public String getFontScaleY() {
        return get("fontScaleY");
    }
}
