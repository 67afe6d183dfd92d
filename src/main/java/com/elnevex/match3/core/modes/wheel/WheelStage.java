/*
 * Wheel mode scene that wires WheelLocator, WheelRotateHandler and WheelNeighborFinder as its game
 * flow, element listener and board logic. It shares the wheel's slot, the rotating flag and a
 * reusable target list with them. While a rotation runs, each unpaused frame removes the elements
 * whose centres have left the playable area. Any elements that no longer connect to the wheel are
 * passed to mergeMatches with them.
 */
package com.elnevex.match3.core.modes.wheel;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.LevelLayout;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.entity.SlotPosition;
import com.elnevex.match3.core.enums.ElementType;

import java.util.ArrayList;
import java.util.List;

public final class WheelStage extends GameScene {
    /**
     * Null until WheelLocator finds a wheel on the board.
     */
    public SlotPosition wheelPosition;
    public List<BoardElement> wheelTargets = new ArrayList<>();
    /**
     * True from the start of a WheelRotateHandler turn until its end callback; updateWorld checks
     * bounds only while it is set.
     */
    public boolean rotating = false;

    public WheelStage(LevelLayout levelLayout) {
        super(levelLayout);
    }

    @Override
    protected final void initGrid() {
        gameFlow = new WheelLocator(this);
    }

    @Override
    protected final void updateWorld(float delta) {
        super.updateWorld(delta);
        // The bounds check runs on every frame of the turn, so an element is taken as soon as it
        // crosses a bound, not only when the turn ends.
        if (!state.paused && rotating) {
            wheelTargets.clear();
            for (String key : state.elements.keySet()) { // 棋盘上遍历所有需要转动的元素
                BoardElement e = state.elements.get(key);
                if (e != null && e.getType() != ElementType.eleWheel) {
                    Vector2 ctr = new Vector2(e.getWidth() / 2.0F, e.getHeight() / 2.0F);
                    ctr = e.localToStageCoordinates(ctr);
                    // element rotated outside the playable area
                    boolean out = ctr.x < 32.0F || ctr.x > getWidth() - 32.0F || ctr.y > 1137.0F || ctr.y < 390.0F;
                    // For example, on a stage 720 wide a centre at x 700 exceeds 688 and is out;
                    // vertically, only centres from 390 to 1137 stay in.
                    if (out) {
                        wheelTargets.add(e);
                    }
                }
            }

            if (wheelTargets.size() > 0) {
                // findHangingElements clears every visited flag, so the targets are marked visited
                // again afterwards. Elements cut off from the wheel go with the targets to
                // mergeMatches.
                List<BoardElement> freeElements = boardLogic.findHangingElements(wheelTargets);
                for (BoardElement e : wheelTargets) {
                    e.setVisited(true);
                }
                if (freeElements != null && freeElements.size() > 0) {
                    boardLogic.mergeMatches(wheelTargets, freeElements);
                }
            }
            for (BoardElement target : wheelTargets) { // 被消除
                state.putElement(target.column, target.row, null);
                target.consume();
                state.matchBuffer.add(target);
            }

        }

    }

    @Override
    protected final void initSpawner() {
        elementListener = new WheelRotateHandler(this);
    }

    @Override
    protected final void startGame() {
        // Bonuses start 0.5 s after the game starts, with no board settling first.
        addAction(Actions.delay(0.5F, Actions.run(new Runnable() {
            public final void run() {
                boosterAnimation.playBonuses();
            }
        })));
    }

    @Override
    protected final void initCollision() {
        boardLogic = new WheelNeighborFinder(this);
    }
}
