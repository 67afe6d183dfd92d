/*
 * Match handler for the scrolling scene. In descending mode, each counted move asks SnapStage to
 * bounce the board. In other modes, each resolved match is followed 0.2 s later by snapping the
 * board back inside its bounds.
 */
package com.elnevex.match3.core.modes.scroll;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.control.ElementListener;
import com.elnevex.match3.core.control.event.MatchResolver;

public final class ReleaseHandler extends MatchResolver implements ElementListener {
    SnapStage snapStage;

    public ReleaseHandler(GameScene scene) {
        super(scene);
        snapStage = (SnapStage) scene;
    }

    @Override
    protected final void countMove() {
        super.countMove();
        if (level.passCondition.isDown()) {
            // SnapStage.updateWorld consumes and clears this flag on its next unpaused frame.
            snapStage.bounceRequested = true;
        }
    }

    @Override
    public final void onMatchResolved(BoardElement previous, BoardElement current) {
        super.onMatchResolved(previous, current);
        scene.addAction(Actions.sequence(Actions.delay(0.2F), Actions.run(new Runnable() {
            public final void run() {
                // The mode is checked when the delayed run fires, not when it is scheduled.
                if (!level.passCondition.isDown()) {
                    snapStage.snapBackInside(null);
                }
            }
        })));
    }
}
