/*
 * Gives the frozen effect one animation centered on the element and a frozen sound when it fires.
 * It returns no affected cells of its own.
 */
package com.elnevex.match3.core.magic;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.ElementEffect;
import com.elnevex.match3.core.enums.MagicType;

import java.util.ArrayList;
import java.util.List;

/**
 * 冰冻魔法
 */
public final class FrozenMagic extends ElementEffect {

    @Override
    public final MagicType getMagicType() {
        return MagicType.frozen;
    }

    @Override
    protected final void positionActor(Actor actor) {
        // Uses Align.center on both the read and the set, so the animation's center lands on the
        // element's center whatever its size.
        actor.setPosition(element.getX(Align.center), element.getY(Align.center), Align.center);
    }

    @Override
    public final List<AnimationActor> createActors() {
        List<AnimationActor> list = new ArrayList<AnimationActor>(1);
        // Exactly one actor is returned, and it is placed by positionActor.
        list.add(AnimationManager.createDefaultActor("animationFrozen"));
        return list;
    }

    @Override
    protected final void onActivated() {
        AudioManager.playSound("sound.magic.frozen");
    }

}
