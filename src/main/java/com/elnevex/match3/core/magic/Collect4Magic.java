/*
 * Picks three cells: the two that touch this element in the next lower row, plus one two rows down
 * in the same column.
 */
package com.elnevex.match3.core.magic;

import com.badlogic.gdx.math.GridPoint2;
import com.elnevex.match3.core.ElementEffect;
import com.elnevex.match3.core.enums.MagicType;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集魔法
 */
public final class Collect4Magic extends ElementEffect {

    @Override
    public final MagicType getMagicType() {
        return MagicType.collect4;
    }

    @Override
    public final java.util.List<GridPoint2> getAffectedCells() {
        List<GridPoint2> list = new ArrayList<GridPoint2>(9);
        int column = element.getColumn();
        int row = element.getRow();

        // Column 3, row 4 gives (2,3), (3,3) and (3,2). Row 5 gives (3,4), (4,4) and (3,3).
        // Nothing is checked against the board.
        if (row % 2 == 0) {
            list.add(new GridPoint2(column-1, row-1));
            list.add(new GridPoint2(column, row-1));
        } else if (row % 2 == 1) {
            list.add(new GridPoint2(column, row-1));
            list.add(new GridPoint2(column+1, row-1));
        }
        // Added after the parity branch, so it is present even for a negative row.
        list.add(new GridPoint2(column, row-2));

        return list;
    }

}
