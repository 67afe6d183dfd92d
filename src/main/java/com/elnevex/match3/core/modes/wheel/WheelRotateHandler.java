/*
 * Turns the board 30 degrees around the wheel after each resolved match. The direction depends on
 * which side of the wheel the matched element sat. When the turn ends, every element's physics
 * body is moved to its new stage position. WheelStage.rotating stays true for the whole turn, so
 * the stage can take away elements that leave the playable area.
 */
package com.elnevex.match3.core.modes.wheel;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.control.event.MatchResolver;
import com.elnevex.match3.core.enums.ElementType;

public final class WheelRotateHandler extends MatchResolver {
    WheelStage wheelStage;

    public WheelRotateHandler(GameScene scene) {
        super(scene);
        wheelStage = (WheelStage) scene;
    }

    @Override
    public final void onElementTouched(BoardElement element) {
        // Touching an element only triggers the game-over judgement; the base behaviour is not
        // called.
        scene.gameOverChecker.judge();
    }

    @Override
    public final void onMatchResolved(BoardElement previous, BoardElement current) {
        MathUtils.random(-10.0F, 10.0F);
        // Relies on WheelLocator having set wheelPosition.
        BoardElement wheel = level.getElement(wheelStage.wheelPosition.posX, wheelStage.wheelPosition.posY);
        if (wheel != null) {
            Vector2 wheelCenter = new Vector2(wheel.getWidth() / 2.0F, wheel.getHeight() / 2.0F);
            wheelCenter = wheel.localToStageCoordinates(wheelCenter);
            Vector2 eleCenter = new Vector2(previous.getWidth() / 2.0F, previous.getHeight() / 2.0F);
            eleCenter = previous.localToStageCoordinates(eleCenter);

            // An element right of the wheel centre gives +30, which scene2d turns
            // counter-clockwise; otherwise the angle is -30. Either way the turn takes 30 / 60 =
            // 0.5 s.
            float degree = eleCenter.x > wheelCenter.x ? 30.0F : -30.0F;
            float duration = Math.abs(degree) / 60.0F;
            wheelStage.rotating = true;
            scene.boardGroup.addAction(Actions.sequence(Actions.rotateBy(degree, duration), Actions.run(new Runnable() {
                public final void run() {
                    for (BoardElement element : level.elements.values()) { //棋盘上的元素，转完后重新定位刚体
                        if (element != null && element.getType() != ElementType.eleWheel && element.body != null) {
                            Vector2 elementCenter = new Vector2(element.getWidth() / 2.0F, element.getHeight() / 2.0F);
                            elementCenter = element.localToStageCoordinates(elementCenter);
                            // Stage pixels are scaled by 0.0125 into body units, so a centre at
                            // (400, 800) puts the body at (5, 10), and the body's angle is reset
                            // to 0.
                            element.body.setTransform(elementCenter.x * 0.0125F, elementCenter.y * 0.0125F, 0.0F);
                        }
                    }

                    wheelStage.rotating = false;
                }
            })));
        }

    }
}
