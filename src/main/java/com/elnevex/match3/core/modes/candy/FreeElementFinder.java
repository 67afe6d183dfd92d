/*
 * Finds the elements that no longer hang from any candy. It clears all visited flags, flood-fills
 * outward from each recorded candy slot, and then returns every element left unvisited.
 */
package com.elnevex.match3.core.modes.candy;

import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.control.event.MatchResolver2;
import com.elnevex.match3.core.entity.SlotPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FreeElementFinder extends MatchResolver2 {
    public FreeElementFinder(GameScene scene) {
        super(scene);
    }

    @Override
    public final List<BoardElement> findHangingElements(List<BoardElement> needDestroyElements) {
        List<BoardElement> needAddElements = new ArrayList<>();
        CandyStage candy = (CandyStage) stage;
        Map<String, BoardElement> elements = board.elements;

        for (BoardElement e : elements.values()) {
            if (e != null) {
                e.setVisited(false);
            }
        }

        // With no candies recorded, nothing is marked visited, so every element not already being
        // destroyed is returned.
        if (candy.candies != null && candy.candies.size() > 0) {
            for (SlotPosition sp : candy.candies) {
                BoardElement e = board.getElement(sp.posX, sp.posY);
                // A candy slot whose cell is now empty anchors nothing.
                if (e != null) {
                    e.floodFill(needDestroyElements);
                }
            }
        }

        for (BoardElement e : elements.values()) {
            // Elements already in needDestroyElements are skipped, so the two lists never share an
            // element.
            if (e != null
                    && !e.isVisited()
                    && !needAddElements.contains(e)
                    && !needDestroyElements.contains(e)) {
                needAddElements.add(e);
            }
        }

        return needAddElements;
    }
}
