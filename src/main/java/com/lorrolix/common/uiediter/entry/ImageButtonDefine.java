package com.lorrolix.common.uiediter.entry;

/** An image button with an up image and an optional pressed image. */
public class ImageButtonDefine extends ButtonDefine {
}
