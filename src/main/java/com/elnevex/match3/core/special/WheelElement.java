/*
 * Collect bubble whose draw shows only a wheel animation enlarged 1.3 times about its origin; the
 * bubble sprite is never drawn, so the flying flag does not change its look.
 */
package com.elnevex.match3.core.special;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.lorrolix.common.utils.AnimationManager;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.components.GameScene;

/**
 * 风车元素
 */
public final class WheelElement extends CollectBubble {
    public WheelElement(int x, int y, ElementType type, GameScene context) {
        super(x, y, type, context);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        batch.draw(getFrame(animation),
                getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX() * 1.3f, getScaleY() * 1.3f, getRotation());
    }

    @Override
    protected final void loadAnimation() {
        // Run from the base constructor, replacing the default animation.
        animation = AnimationManager.getAnimation("dynamicWheel");
    }
}
