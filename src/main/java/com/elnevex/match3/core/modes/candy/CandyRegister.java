/*
 * Links each candy on the board to the candy holders beside it once the scene is ready. It also
 * records every candy's grid slot and centre in the owning CandyStage. FreeElementFinder later
 * flood-fills from that list, so the candies are the anchors that keep other elements attached.
 */
package com.elnevex.match3.core.modes.candy;

import com.badlogic.gdx.utils.Align;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.control.GameFlow;
import com.elnevex.match3.core.entity.SlotPosition;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.modes.scroll.CollectHolderHandler;
import com.elnevex.match3.core.special.BadElement;
import com.elnevex.match3.core.special.LinkedElement;

import java.util.ArrayList;
import java.util.List;

public final class CandyRegister extends CollectHolderHandler implements GameFlow {
    CandyStage candyStage;

    public CandyRegister(GameScene scene) {
        super(scene);
        // The scene must be a CandyStage, or this cast throws a ClassCastException.
        candyStage = (CandyStage) scene;
    }

    @Override
    public final void onReady() {
        super.onReady();
        collectHolders();
    }

    @Override
    protected final void collectHolders() {
        // Each call assigns a fresh list, so running the scan again rebuilds the anchors instead
        // of adding duplicates.
        candyStage.candies = new ArrayList<>();

        for (String key : model.elements.keySet()) {
            BoardElement element = model.elements.get(key);
            if (element != null && element.getType() == ElementType.eleCandy) {
                SlotPosition sp = new SlotPosition(element.column, element.row, element.getX(Align.center), element.getY(Align.center));
                candyStage.candies.add(sp);
                // Each eleCandy element must be a BadElement, because the neighbouring holders
                // take it as their target.
                BadElement bad = (BadElement) element;
                List<BoardElement> chainedElements = stage.boardLogic.findNeighbors(element);
                if (chainedElements != null && chainedElements.size() > 0) {
                    for (BoardElement ce : chainedElements) {
                        if (ce.getType() == ElementType.eleCandyHolder) {
                            ((LinkedElement) ce).setTarget(bad);
                        }
                    }
                }
            }
        }
    }
}
