/*
 * After the scene is ready, points each collect holder at the element it guards. Every
 * CollectBubble, and every element whose effect has the holdLine magic type, is looked up with
 * boardLogic.findLinked. Each eleCollectHolder among the linked elements then gets that element as
 * its target.
 */
package com.elnevex.match3.core.modes.scroll;

import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.control.GameFlow;
import com.elnevex.match3.core.control.event.DefaultStageEffects;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.special.ChainedElement;
import com.elnevex.match3.core.special.CollectBubble;

import java.util.List;

public class CollectHolderHandler extends DefaultStageEffects implements GameFlow {
    public CollectHolderHandler(GameScene scene) {
        super(scene);
    }

    @Override
    public void onReady() {
        super.onReady();
        collectHolders();
    }

    /**
     * Runs from onReady; a subclass that overrides it, such as CandyRegister, has its own version
     * run there instead.
     */
    protected void collectHolders() {
        for (String key : this.model.elements.keySet()) {
            BoardElement element = this.model.elements.get(key);
            if (element != null && (element instanceof CollectBubble || element.getEffect() != null && element.getEffect().getMagicType() == MagicType.holdLine)) {
                List<BoardElement> chainedElements = this.stage.boardLogic.findLinked(element);
                if (chainedElements != null && chainedElements.size() > 0) {
                    for (BoardElement ce : chainedElements) {
                        // Holders of this type are cast to ChainedElement, so they must be
                        // instances of it.
                        if (ce != null && ce.getType() == ElementType.eleCollectHolder) {
                            ((ChainedElement) ce).setTarget(element);
                        }
                    }
                }
            }
        }
    }
}
