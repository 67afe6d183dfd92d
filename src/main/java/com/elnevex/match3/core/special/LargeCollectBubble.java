/*
 * Largest collect bubble: same activation and flight as its base, but with a collect6 effect, the
 * E animation and sprite drawn over an enlarged box, a 520-unit burst and a landing offset of (25,
 * 35).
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
 * 大号收集气泡
 */
public final class LargeCollectBubble extends CollectBubble {

    public LargeCollectBubble(int x, int y, ElementType type, GameScene context) {
        super(x, y, type, context);
        setEffect(MagicFactory.create(MagicType.collect6));
    }

    @Override
    protected final void drawAnimation(Batch batch) {
        // The box starts 65 left of and 58 below the actor, is three widths wide and 116 taller,
        // so it reaches 58 past both vertical edges; for a 70-wide actor it spans x-65 to x+145.
        batch.draw(getFrame(animation),
                getX() - 65, getY() - 58, getOriginX(), getOriginY(),
                getWidth() * 3, getHeight() + 116, getScaleX(), getScaleY(),
                getRotation());
    }

    @Override
    protected final void drawBubble(Batch batch) {
        // Uses the same box as drawAnimation so the sprite lines up over the animation.
        batch.draw(ActorUtils.getRegion("elements/bubbleCollectE"),
                getX() - 65, getY() - 58, getOriginX(), getOriginY(),
                getWidth() * 3, getHeight() + 116, getScaleX(), getScaleY(),
                getRotation());
    }

    @Override
    protected final void loadAnimation() {
        // Called from the base constructor, so this choice replaces the base animation before the
        // element is ever drawn.
        animation = AnimationManager.getAnimation("animationEleCollectE");
    }

    @Override
    protected final Vector2 getFlyOffset() {
        return new Vector2(25,35);
    }

    @Override
    protected final void playCollectEffect() {
        AudioManager.playSound("sound.magic.horizontal");
        //播放收集动画
        AnimationActor animationActor = AnimationManager.createDefaultActor("animationCollect");
        animationActor.setSize(520, 520);
        animationActor.setPosition(getX(Align.center), getY(Align.center), Align.center);
        context.frontGroup.addActor(animationActor);
    }


}
