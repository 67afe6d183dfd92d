/*
 * Locates the wheel once the scene is ready, using the first eleWheel element the scan meets. That
 * element is moved to the front of its siblings, and its slot and centre are stored in
 * WheelStage.wheelPosition. The board group's origin is set to the same centre, so rotating the
 * group turns the board around the wheel. If no wheel exists, wheelPosition is not set here.
 */
package com.elnevex.match3.core.modes.wheel;

import com.badlogic.gdx.utils.Align;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.control.GameFlow;
import com.elnevex.match3.core.control.event.DefaultStageEffects;
import com.elnevex.match3.core.entity.SlotPosition;
import com.elnevex.match3.core.enums.ElementType;

public final class WheelLocator extends DefaultStageEffects implements GameFlow {
    WheelStage wheel;

    public WheelLocator(GameScene scene) {
        super(scene);
        wheel = (WheelStage) scene;
    }

    @Override
    public final void onReady() {
        super.onReady();

        for (BoardElement element : model.elements.values()) {
            if (element != null && element.getType() == ElementType.eleWheel) {
                element.setZIndex(Integer.MAX_VALUE);
                SlotPosition sp = new SlotPosition(element.column, element.row, element.getX(Align.center), element.getY(Align.center));
                wheel.wheelPosition = sp;
                stage.boardGroup.setOrigin(element.getX(Align.center), element.getY(Align.center));
                return;
            }
        }

    }
}
