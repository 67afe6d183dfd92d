/*
 * Picks the six cells around this element in an offset-row grid: two above, two below, and one on
 * each side.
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
public final class Collect6Magic extends ElementEffect {

    @Override
    public final MagicType getMagicType() {
        return MagicType.collect6;
    }

    @Override
    public final java.util.List<GridPoint2> getAffectedCells() {
        List<GridPoint2> list = new ArrayList<GridPoint2>(9);
        int column = element.getColumn();
        int row = element.getRow();

        // For even rows the upper and lower pairs use columns c-1 and c. For odd rows they use c
        // and c+1. Column 3, row 2 gives (2,3), (3,3), (2,1), (3,1), (2,2) and (4,2).
        if (row % 2 == 0) {
            list.add(new GridPoint2(column-1, row+1));
            list.add(new GridPoint2(column, row+1));

            list.add(new GridPoint2(column-1, row-1));
            list.add(new GridPoint2(column, row-1));
        } else if (row % 2 == 1) {
            list.add(new GridPoint2(column, row+1));
            list.add(new GridPoint2(column+1, row+1));

            list.add(new GridPoint2(column, row-1));
            list.add(new GridPoint2(column+1, row-1));
        }
        // The side neighbours do not depend on parity, so a negative row still yields these two.
        list.add(new GridPoint2(column-1, row));
        list.add(new GridPoint2(column+1, row));

        return list;
    }

}
