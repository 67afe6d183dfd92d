/*
 * Reads a text button's style, text, image and text scale, and its enabled, checkable and disabled
 * flags. The flags stay text, and enabled and disabled are read as two separate attributes that
 * the caller parses.
 */
package com.lorrolix.common.uiediter.entry;

/** A text button (TextButtonActor). */
public class WidgetDefine extends ElementDefine {
    public String getStyleName() {
        return get("styleName");
    }

    public String getText() {
        return get("text");
    }

    public String getImageName() {
        return get("imageName");
    }

    public String getEnabled() {
        return get("enabled");
    }

    public String getTextScale() {
        return get("textScale");
    }

    public String getCheckable() {
        return get("checkable");
    }

    public String getDisabled() {
        return get("disabled");
    }
}
