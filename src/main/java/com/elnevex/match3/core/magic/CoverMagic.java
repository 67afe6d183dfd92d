/*
 * Runs the cover effect: a cover animation and sound, plus a burst of snow pieces moved by
 * physics. activate places random images around the element on the stage and wraps each in a
 * PhysicsActor. Each image removes itself when its lifetime ends.
 */
package com.elnevex.match3.core.magic;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.Box2dHelper;
import com.lorrolix.common.utils.FinishListener;
import com.lorrolix.common.utils.PhysicsActor;
import com.elnevex.match3.core.ElementEffect;
import com.elnevex.match3.core.enums.MagicType;

import java.util.ArrayList;
import java.util.List;

/**
 * 封闭魔法
 */
public final class CoverMagic extends ElementEffect {

    @Override
    public final MagicType getMagicType() {
        return MagicType.cover;
    }

    @Override
    protected final void positionActor(Actor actor) {
        // With no alignment given, this puts the actor's lower-left corner on the element's
        // center.
        actor.setPosition(element.getX(Align.center), element.getY(Align.center));
    }

    @Override
    public final void activate() {
        // The sound is played here on activation and again in onActivated.
        AudioManager.playSound("sound.magic.cover");
        MathUtils.random(-10.0f, -5.0f);
        MathUtils.random(5.0f, 10.0f);

        // 在元素周围散落若干雪片，由物理模拟带走后移除
        int number = MathUtils.random(6, 12);
        // MathUtils.random with two ints includes both ends, so 6 to 12 pieces are made.
        for (int i=1; i<=number; i++) {
            final Image image = ActorUtils.createImage("game/snowPiece");
            float maxSize = 30;
            float minSize = 15;
            float size = MathUtils.random(minSize, maxSize);
            image.setSize(size, size);
            // The images are added to the stage, so the element's center is taken in stage
            // coordinates.
            Vector2 v = element.localToStageCoordinates(new Vector2(element.getWidth()/2, element.getHeight()/2));
            // Each piece lands within 30 units of the center on each axis, at a random size of 15
            // to 30 and a random rotation.
            image.setPosition(v.x + MathUtils.random(-30.0f, 30.0f), v.y + MathUtils.random(-30.0f, 30.0f));
            image.setRotation(MathUtils.random(0.0f, 360.0f));
            element.getStage().addActor(image);

            PhysicsActor actor = new PhysicsActor();
            actor.setActor(image);
            actor.init();
            // Each piece lasts a random 5 to 15, so the pieces disappear at different times.
            actor.setLifetime(MathUtils.random(5.0f, 15.0f));

            // Picks left or right with equal odds. The speed is 0 to 3 either way, while the
            // vertical speed is never negative.
            float leftVelocity = MathUtils.random(-3.0f, 0.0f);
            float xVelocity = MathUtils.random(0.0f, 3.0f);
            if (MathUtils.randomBoolean()) {
                xVelocity = leftVelocity;
            }
            float yVelocity = MathUtils.random(0.0f, 3.0f);

            actor.setVelocityX(xVelocity);
            actor.setVelocityY(yVelocity);
            actor.setFinishListener(new FinishListener() {
                @Override
                public final void onFinish() {
                    // Takes the image off the stage when the physics actor finishes.
                    image.remove();
                }
            });
            Box2dHelper.addBody(actor);
        }
    }

    @Override
    public final List<AnimationActor> createActors() {
        List<AnimationActor> list = new ArrayList<AnimationActor>(1);
        list.add(AnimationManager.createDefaultActor("animationCover"));
        return list;
    }

    @Override
    protected final void onActivated() {
        AudioManager.playSound("sound.magic.cover");
    }

}
