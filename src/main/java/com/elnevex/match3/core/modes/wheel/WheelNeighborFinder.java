/*
 * Board logic for the wheel scene on a hexagonal grid. findHangingElements treats the wheel as the
 * only anchor: it flood-fills from the wheel and returns every element it cannot reach.
 * computeChanges adds the wheel to the destroy list when nothing is left hanging and exactly one
 * magic or wheel element survives. getSlotPositions lists the empty hex cells around an element
 * together with their screen centres.
 */
package com.elnevex.match3.core.modes.wheel;

import com.badlogic.gdx.utils.Align;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.control.event.MatchResolver2;
import com.elnevex.match3.core.entity.SlotPosition;
import com.elnevex.match3.core.special.MagicElement;
import com.elnevex.match3.core.special.WheelElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class WheelNeighborFinder extends MatchResolver2 {
    WheelStage wheel;

    public WheelNeighborFinder(GameScene scene) {
        super(scene);
        wheel = (WheelStage) scene;
    }

    @Override
    public final List<BoardElement> findHangingElements(List<BoardElement> needDestroyElements) {
        List<BoardElement> needAddElements = new ArrayList<>();
        Map<String, BoardElement> elements = board.elements;

        // Flags are reset first, so marks left by an earlier search cannot shield an element.
        for (BoardElement e : elements.values()) {
            if (e != null) {
                e.setVisited(false);
            }
        }

        // Without a recorded wheel, or with its cell empty, nothing is visited and every element
        // not being destroyed is returned as hanging.
        if (wheel.wheelPosition != null) {
            BoardElement wheelElement = board.getElement(wheel.wheelPosition.posX, wheel.wheelPosition.posY);
            if (wheelElement != null) {
                wheelElement.floodFill(needDestroyElements);
            }
        }

        for (BoardElement e : elements.values()) {
            if (e != null
                    && !e.isVisited()
                    && !needAddElements.contains(e)
                    && !needDestroyElements.contains(e)) {
                needAddElements.add(e);
            }
        }

        return needAddElements;
    }

    @Override
    public final Map<String, List<BoardElement>> computeChanges(BoardElement previous, BoardElement current) {
        // Reads the two lists the base class stores under these keys; needDestroyElements must be
        // present, because it is queried below.
        Map<String, List<BoardElement>> results = super.computeChanges(previous, current);
        List<BoardElement> needDestroyElements = results.get("needDestroyElements");
        List<BoardElement> needAddElements = results.get("needAddElements");
        // This branch runs only when the move frees nothing; it counts the MagicElement and
        // WheelElement instances that are not being destroyed. For example, if two such elements
        // exist and the match destroys one of them, the count is 1 and the element at the wheel's
        // slot is queued for destruction too.
        if (needAddElements == null || needAddElements.size() == 0) {
            int others = 0;
            for (BoardElement o : board.elements.values()) {
                if (o != null && (o instanceof MagicElement || o instanceof WheelElement) && !needDestroyElements.contains(o)) {
                    ++others;
                }
            }

            if (others == 1 && wheel.wheelPosition != null) {
                needDestroyElements.add(board.getElement(wheel.wheelPosition.posX, wheel.wheelPosition.posY));
            }
        }

        return results;
    }

    @Override
    protected final List<SlotPosition> getSlotPositions(BoardElement element) {
        List<SlotPosition> slots = new ArrayList<>();
        int c = element.getColumn();
        int r = element.getRow();
        float x = element.getX(Align.center);
        float y = element.getY(Align.center);
        // hexagonal grid: even and odd rows have shifted neighbour columns
        if (element.getRow() % 2 == 0) {
            // In an even row the diagonal neighbours are columns c-1 and c. Rows above (r-1) are
            // 58 higher and rows below are 58 lower, each shifted 32 left or right, while same-row
            // neighbours are 65 apart. For example, column 3 centred at (100, 200) gives the
            // upper-left slot (2, r-1) at (68, 258). Each slot is added only if its cell is empty,
            // so at most six are returned.
            if (board.getElement(c - 1, r - 1) == null) {
                slots.add(new SlotPosition(c - 1, r - 1, x - 32.0F, y + 58.0F));
            }

            if (board.getElement(c, r - 1) == null) {
                slots.add(new SlotPosition(c, r - 1, x + 32.0F, y + 58.0F));
            }

            if (board.getElement(c - 1, r) == null) {
                slots.add(new SlotPosition(c - 1, r, x - 65.0F, y));
            }

            if (board.getElement(c + 1, r) == null) {
                slots.add(new SlotPosition(c + 1, r, x + 65.0F, y));
            }

            if (board.getElement(c - 1, r + 1) == null) {
                slots.add(new SlotPosition(c - 1, r + 1, x - 32.0F, y - 58.0F));
            }

            if (board.getElement(c, r + 1) == null) {
                slots.add(new SlotPosition(c, r + 1, x + 32.0F, y - 58.0F));
            }
        } else {
            // In an odd row the diagonal neighbours shift to columns c and c+1 with the same
            // offsets, so column 3 gets the upper slots (3, r-1) and (4, r-1).
            if (board.getElement(c, r - 1) == null) {
                slots.add(new SlotPosition(c, r - 1, x - 32.0F, y + 58.0F));
            }

            if (board.getElement(c + 1, r - 1) == null) {
                slots.add(new SlotPosition(c + 1, r - 1, x + 32.0F, y + 58.0F));
            }

            if (board.getElement(c - 1, r) == null) {
                slots.add(new SlotPosition(c - 1, r, x - 65.0F, y));
            }

            if (board.getElement(c + 1, r) == null) {
                slots.add(new SlotPosition(c + 1, r, x + 65.0F, y));
            }

            if (board.getElement(c, r + 1) == null) {
                slots.add(new SlotPosition(c, r + 1, x - 32.0F, y - 58.0F));
            }

            if (board.getElement(c + 1, r + 1) == null) {
                slots.add(new SlotPosition(c + 1, r + 1, x + 32.0F, y - 58.0F));
            }
        }

        return slots;
    }
}
