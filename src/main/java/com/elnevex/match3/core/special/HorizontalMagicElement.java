/*
 * Board element that carries a horizontal magic effect from construction and draws only an
 * animation frame; activation passes its argument straight to the inherited scheduleRemoval.
 */
package com.elnevex.match3.core.special;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.lorrolix.common.utils.AnimationManager;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.factory.MagicFactory;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.components.GameScene;

/**
 * 横向魔法元素
 */
public final class HorizontalMagicElement extends BoardElement {
    Animation animation;

    public HorizontalMagicElement(int x, int y, ElementType type, GameScene context) {
        super(x, y, type, context);
        // The magic is created once per element, when it is built.
        setEffect(MagicFactory.create(MagicType.horizontal));
        animation = AnimationManager.getAnimation("dynamicH");
    }

    @Override
    public final void onActivate(Object arg) {
        scheduleRemoval(arg);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // No static sprite is drawn; the animation frame alone fills the actor's bounds with its
        // scale and rotation applied.
        batch.draw(getFrame(animation),
                getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(),
                getRotation());
    }
}
