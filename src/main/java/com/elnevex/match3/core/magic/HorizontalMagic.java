package com.elnevex.match3.core.magic;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.ElementEffect;
import com.elnevex.match3.core.enums.MagicType;

import java.util.ArrayList;
import java.util.List;

/**
 * 横线魔法
 */
public final class HorizontalMagic extends ElementEffect {

    @Override
    public final MagicType getMagicType() {
        return MagicType.horizontal;
    }

    @Override
    public final void activate() {
        // createActors positions each actor itself, so activate only attaches them.
        java.util.List<AnimationActor> actors = createActors();
        if (actors != null) {
            for (AnimationActor actor : actors) {
                element.getParent().addActor(actor);
                // Runs inside the loop, so the sound plays once for each actor added.
                AudioManager.playSound("sound.magic.horizontal");
            }
        }
    }

    @Override
    public final java.util.List<GridPoint2> getAffectedCells() {
        List<GridPoint2> list = new ArrayList<GridPoint2>(10);
        int column = element.getColumn();
        int row = element.getRow();
        int columns = board.columns;

        // Scans every column of the element's row and skips the element's own cell and empty
        // cells. Column 2 in a 7-column row full of elements gives 6 cells.
        for (int i=0; i<columns; i++) {
            if (i == column) continue;//元素本身跳过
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
        AnimationActor actor1 = AnimationManager.createDefaultActor("animationHorizontal");
        // The 720 by 80 beam is centered on the middle of the parent's width, at the element's
        // vertical center. It spans the row no matter which column triggered it.
        actor1.setSize(720, 80);
        actor1.setPosition(element.getParent().getWidth() / 2, element.getY(Align.center), Align.center);
        list.add(actor1);

        actor1 = AnimationManager.createDefaultActor("animationHorizontalBomb");
        // The 300 by 300 burst is centered on the element itself.
        actor1.setSize(300, 300);
        actor1.setPosition(element.getX(Align.center), element.getY(Align.center), Align.center);
        list.add(actor1);
        return list;
    }

    @Override
    protected final void onActivated() {
        AudioManager.playSound("sound.magic.horizontal");
    }

}
