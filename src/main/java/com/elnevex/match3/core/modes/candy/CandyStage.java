/*
 * Candy mode scene that installs CandyRegister as its game flow, which fills the candy anchor
 * slots. It uses FreeElementFinder, which reads those slots, as its board logic.
 */
package com.elnevex.match3.core.modes.candy;

import com.elnevex.match3.core.LevelLayout;
import com.elnevex.match3.core.entity.SlotPosition;
import com.elnevex.match3.core.modes.scroll.SnapStage;

import java.util.List;

public final class CandyStage extends SnapStage {
    public List<SlotPosition> candies;

    public CandyStage(LevelLayout levelLayout) {
        super(levelLayout);
    }

    @Override
    protected final void initGrid() {
        gameFlow = new CandyRegister(this);
    }

    @Override
    protected final void initCollision() {
        boardLogic = new FreeElementFinder(this);
    }
}
