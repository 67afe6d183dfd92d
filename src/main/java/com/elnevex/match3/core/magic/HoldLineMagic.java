/*
 * Targets every other occupied cell in the element's row and shows one animation centered on the
 * element, with the horizontal sound. The cell list matches the horizontal effect's list. Its
 * visuals come from createActors plus positionActor.
 */
package com.elnevex.match3.core.magic;

import com.badlogic.gdx.math.GridPoint2;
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
 * 横线牵线
 */
public final class HoldLineMagic extends ElementEffect {

    @Override
    public final MagicType getMagicType() {
        return MagicType.holdLine;
    }

    @Override
    protected final void positionActor(Actor actor) {
        actor.setPosition(element.getX(Align.center), element.getY(Align.center), Align.center);
    }

    @Override
    public final List<GridPoint2> getAffectedCells() {
        // The scan covers columns 0 to board.columns - 1.
        List<GridPoint2> list = new ArrayList<GridPoint2>(10);
        int column = element.getColumn();
        int row = element.getRow();
        int columns = board.columns;

        for (int i=0; i<columns; i++) {
            // The element's own cell is never included, so a row holding only this element gives
            // an empty list.
            if (i == column) continue;//元素本身跳过
            // Empty cells are skipped, so only occupied cells are returned, in left-to-right
            // order.
            if (board.getElement(i, row) == null) {
                continue;
            }
            list.add(new GridPoint2(i, row));
        }
        return list;
    }

    @Override
    public final List<AnimationActor> createActors() {
        List<AnimationActor> list = new ArrayList<AnimationActor>(1);
        // This single animation is positioned by positionActor, which centers it on the element.
        list.add(AnimationManager.createDefaultActor("animationMagicHoldLine"));
        return list;
    }

    @Override
    protected final void onActivated() {
        AudioManager.playSound("sound.magic.horizontal");
    }

}
