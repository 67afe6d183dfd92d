/*
 * Describes the bomb effect: a single bomb animation set on the element, a sound when it fires and
 * a wedge of target cells in lower-numbered rows. Target cells come from parity-dependent offsets.
 * Each is kept only if the board holds an element there, so the result can be empty near an edge.
 */
package com.elnevex.match3.core.magic;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.ElementEffect;
import com.elnevex.match3.core.enums.MagicType;

import java.util.ArrayList;
import java.util.List;

/**
 * 炸弹魔法
 */
public final class BombMagic extends ElementEffect {

    @Override
    public final MagicType getMagicType() {
        return MagicType.bomb;
    }

    @Override
    protected final void positionActor(Actor actor) {
        // Centers the actor horizontally on the element and lines its bottom up with the element's
        // bottom.
        actor.setPosition(element.getX()+element.getWidth()/2 - actor.getWidth()/2, element.getY());
    }

    @Override
    public final List<GridPoint2> getAffectedCells() {
        // Keeps at most 9 cells: 2 from the next lower row, 3 from the row below that and 4 from
        // the third.
        List<GridPoint2> list = new ArrayList<GridPoint2>(10);
        int column = element.getColumn();
        int row = element.getRow();

        // Even rows take the left-leaning columns. Column 3, row 4 checks (2,3), (3,3), (2,2),
        // (3,2), (4,2), and (1,1) to (4,1).
        if (row % 2 == 0) {
            // Every cell goes through board.getElement, and null means empty, so only occupied
            // cells are kept.
            if (board.getElement(column-1, row-1) != null) {
                list.add(new GridPoint2(column-1, row-1));
            }
            if (board.getElement(column, row-1) != null) {
                list.add(new GridPoint2(column, row-1));
            }
            if (board.getElement(column-1, row-2) != null) {
                list.add(new GridPoint2(column-1, row-2));
            }
            if (board.getElement(column, row-2) != null) {
                list.add(new GridPoint2(column, row-2));
            }
            if (board.getElement(column+1, row-2) != null) {
                list.add(new GridPoint2(column+1, row-2));
            }
            if (board.getElement(column-2, row-3) != null) {
                list.add(new GridPoint2(column-2, row-3));
            }
            if (board.getElement(column-1, row-3) != null) {
                list.add(new GridPoint2(column-1, row-3));
            }
            if (board.getElement(column, row-3) != null) {
                list.add(new GridPoint2(column, row-3));
            }
            if (board.getElement(column+1, row-3) != null) {
                list.add(new GridPoint2(column+1, row-3));
            }
        } else if (row % 2 == 1) {
            if (board.getElement(column, row-1) != null) {
                list.add(new GridPoint2(column, row-1));
            }
            if (board.getElement(column+1, row-1) != null) {
                list.add(new GridPoint2(column+1, row-1));
            }
            if (board.getElement(column-1, row-2) != null) {
                list.add(new GridPoint2(column-1, row-2));
            }
            if (board.getElement(column, row-2) != null) {
                list.add(new GridPoint2(column, row-2));
            }
            if (board.getElement(column+1, row-2) != null) {
                list.add(new GridPoint2(column+1, row-2));
            }
            if (board.getElement(column-1, row-3) != null) {
                list.add(new GridPoint2(column-1, row-3));
            }
            if (board.getElement(column, row-3) != null) {
                list.add(new GridPoint2(column, row-3));
            }
            if (board.getElement(column+1, row-3) != null) {
                list.add(new GridPoint2(column+1, row-3));
            }
            if (board.getElement(column+2, row-3) != null) {
                list.add(new GridPoint2(column+2, row-3));
            }
        }
        return list;
    }

    @Override
    public final List<AnimationActor> createActors() {
        List<AnimationActor> list = new ArrayList<AnimationActor>(1);
        // Only one animation actor is made. positionActor above decides where it sits.
        list.add(AnimationManager.createDefaultActor("animationBomb"));
        return list;
    }

    @Override
    protected final void onActivated() {
        // Plays when the effect is triggered, apart from the cell list.
        AudioManager.playSound("sound.magic.bomb");
    }
}
