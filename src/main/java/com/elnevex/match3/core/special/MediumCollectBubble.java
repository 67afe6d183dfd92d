/*
 * Mid-size collect bubble: same activation and flight as its base, with a collectD3 effect, the C
 * animation and sprite drawn in a widened box, a 325-unit burst and a landing offset of (5, 10).
 */
package com.elnevex.match3.core.special;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.factory.MagicFactory;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.components.GameScene;

/**
 * 中号收集气泡
 */
public final class MediumCollectBubble extends CollectBubble {

    public MediumCollectBubble(int x, int y, ElementType type, GameScene context) {
        super(x, y, type, context);
        setEffect(MagicFactory.create(MagicType.collectD3));
    }

    @Override
    protected final void drawAnimation(Batch batch) {
        // The box shifts 32 left, doubles the width and adds 58 to the height with the bottom edge
        // unmoved, so it grows upward only; for a 70-wide actor it spans x-32 to x+108.
        batch.draw(getFrame(animation),
                getX() - 32, getY(), getOriginX(), getOriginY(),
                getWidth() * 2, getHeight() + 58, getScaleX(), getScaleY(),
                getRotation());
    }

    @Override
    protected final void drawBubble(Batch batch) {
        batch.draw(ActorUtils.getRegion("elements/bubbleCollectC"),
                getX() - 32, getY(), getOriginX(), getOriginY(),
                getWidth() * 2, getHeight() + 58, getScaleX(), getScaleY(),
                getRotation());
    }

    @Override
    protected final void loadAnimation() {
        // Run by the base constructor, replacing the base animation before use.
        animation = AnimationManager.getAnimation("animationEleCollectC");
    }

    @Override
    protected final Vector2 getFlyOffset() {
        return new Vector2(5,10);
    }

    @Override
    protected final void playCollectEffect() {
        AudioManager.playSound("sound.magic.horizontal");
        //播放收集动画
        AnimationActor animationActor = AnimationManager.createDefaultActor("animationCollect");
        animationActor.setSize(325, 325);
        // Unlike the other bubbles, the burst is centred on the top edge rather than the middle,
        // matching the box that extends upward.
        animationActor.setPosition(getX(Align.center), getY()+getHeight(), Align.center);
        context.frontGroup.addActor(animationActor);
    }
}
