/*
 * Board element whose removal destroys it, then either hands it to a black hole or fires its
 * attached effect once and queues its own recycle as an action.
 */
package com.elnevex.match3.core.special;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.components.GameScene;

/**
 * 延迟元素
 */
public final class DelayedElement extends BoardElement {

    public DelayedElement(int x, int y, ElementType type, GameScene context) {
        super(x, y, type, context);
    }

    @Override
    protected final void scheduleRemoval(final Object arg) {
        destroy();
        if (blackHole != null) {
            //黑洞优先
            absorbIntoBlackHole();
        } else {
            //效果在黑洞之后
            if (effect != null) {
                effect.activate();
                setEffect(null);
            }
            // arg must be an Integer; any other type or null throws here, after destroy() and the
            // effect have already run.
            final int delayTime = (Integer) arg;
            addAction(Actions.sequence(Actions.delay(delayTime * 0.f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    recycle();
                }
            })));
        }
    }
}
