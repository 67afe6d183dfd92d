/*
 * Lists the grid cells hit by the bad effect around this element, in a layout where odd rows are
 * offset from even ones. The cells are built from fixed offsets without looking at the board.
 */
package com.elnevex.match3.core.magic;

import com.badlogic.gdx.math.GridPoint2;
import com.elnevex.match3.core.ElementEffect;
import com.elnevex.match3.core.enums.MagicType;

import java.util.ArrayList;
import java.util.List;

/**
 * 坏魔法
 */
public final class BadMagic extends ElementEffect {

    @Override
    public final MagicType getMagicType() {
        return MagicType.bad;
    }

    @Override
    public final java.util.List<GridPoint2> getAffectedCells() {
        // The list ends up with 18 cells, or 10 for a negative row, so the capacity of 9 is only a
        // starting size.
        List<GridPoint2> list = new ArrayList<GridPoint2>(9);
        int column = element.getColumn();
        int row = element.getRow();

        // The same row gives two cells on each side, and rows two above and below give three cells
        // each. None are checked against the board, so column 0 yields columns -2 and -1.
        list.add(new GridPoint2(column-2, row));
        list.add(new GridPoint2(column-1, row));
        list.add(new GridPoint2(column+1, row));
        list.add(new GridPoint2(column+2, row));

        list.add(new GridPoint2(column-1, row+2));
        list.add(new GridPoint2(column, row+2));
        list.add(new GridPoint2(column+1, row+2));

        list.add(new GridPoint2(column-1, row-2));
        list.add(new GridPoint2(column, row-2));
        list.add(new GridPoint2(column+1, row-2));

        // Each adjacent row gives four cells, shifted by parity. Row 4, column 3 gives columns 1
        // to 4, and row 5, column 3 gives columns 2 to 5. For a negative row, row % 2 is -1, so
        // neither branch adds cells.
        if (row % 2 == 0) {
            list.add(new GridPoint2(column-2, row+1));
            list.add(new GridPoint2(column-1, row+1));
            list.add(new GridPoint2(column, row+1));
            list.add(new GridPoint2(column+1, row+1));

            list.add(new GridPoint2(column-2, row-1));
            list.add(new GridPoint2(column-1, row-1));
            list.add(new GridPoint2(column, row-1));
            list.add(new GridPoint2(column+1, row-1));
        } else if (row % 2 == 1) {
            list.add(new GridPoint2(column-1, row+1));
            list.add(new GridPoint2(column, row+1));
            list.add(new GridPoint2(column+1, row+1));
            list.add(new GridPoint2(column+2, row+1));

            list.add(new GridPoint2(column-1, row-1));
            list.add(new GridPoint2(column, row-1));
            list.add(new GridPoint2(column+1, row-1));
            list.add(new GridPoint2(column+2, row-1));
        }

        return list;
    }

}
