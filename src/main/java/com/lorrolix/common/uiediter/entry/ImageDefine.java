/*
 * Reads an image element's region name, its horizontal and vertical flip flags and its colour, all
 * as unparsed text or null.
 */
package com.lorrolix.common.uiediter.entry;

/** A plain image: imageName is an atlas region ("atlas/region"). */
public class ImageDefine extends ElementDefine {
    public String getImageName() {
        return get("imageName");
    }

    public String getFlipX() {
        return get("flipX");
    }

    public String getFlipY() {
        return get("flipY");
    }

    public String getColor() {
        return get("color");
    }
}
