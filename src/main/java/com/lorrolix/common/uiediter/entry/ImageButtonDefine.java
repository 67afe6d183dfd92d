package com.lorrolix.common.uiediter.entry;

/** An image button with an up image and an optional pressed image. */
public class ImageButtonDefine extends ElementDefine {
    public String getImageName() {
        return get("imageName");
    }

    public String getDownImageName() {
        return get("downImageName");
    }

    public String getTransform() {
        return get("transform");
    }
}
