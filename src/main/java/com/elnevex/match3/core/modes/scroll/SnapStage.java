package com.elnevex.match3.core.modes.scroll;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.LevelLayout;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.enums.JudgeResult;

/**
 * A scene whose board is moved vertically. getLowestElementY() is read as the board's position,
 * 822 or 590 are the rest targets, and 1105 is compared against the highest element's y.
 */
public class SnapStage extends GameScene {
    protected boolean bounceRequested;
    protected boolean bouncing;

    public SnapStage(LevelLayout levelLayout) {
        super(levelLayout);
    }

    /**
     * If y is at or above 822 and the top is above 1105, move down by the smaller excess. For
     * example, y 900 and top 1150 give 78 and 45, so the move is -45. Below 822, raise to
     * 822. Otherwise run the callback at once.
     */
    private void snapAwayFromWall(Runnable callback) {
        float y = boardLogic.getLowestElementY();
        float topY = boardLogic.getHighestElementY();
        if (y >= 822.0F && topY > 1105.0F) {
            float d1 = y - 822.0F;
            float d2 = (topY - 1105.0F);
            moveBoard(-(d1 < d2 ? d1 : d2), callback);
        } else if (y < 822.0F) {
            moveBoard(822.0F - y, callback);
        } else if (callback != null) {
            callback.run();
        }

    }

    @Override
    protected void initGrid() {
        gameFlow = new CollectHolderHandler(this);
    }

    @Override
    protected final void updateWorld(float delta) {
        super.updateWorld(delta);
        // While a bounce is pending or running, the timer, danger-line and scroll steps are
        // skipped for that frame.
        if (!state.paused) {
            if (bounceRequested) {
                bounceRequested = false;
                float y = boardLogic.getLowestElementY();
                // Below 822 the board is nudged up by a fixed 29. Above 996 it is pulled back to
                // exactly 996. In between nothing moves and bouncing stays false.
                if (y < 822.0F) {
                    bouncing = true;
                    moveBoard(29.0F, new Runnable() {
                        public final void run() {
                            bouncing = false;
                        }
                    });
                } else if (y > 996.0F) {
                    bouncing = true;
                    moveBoard(996.0F - y, new Runnable() {
                        public final void run() {
                            bouncing = false;
                        }
                    });
                }

                // This returns even when no move was made, so the other checks wait one frame.
                return;
            }

            if (bouncing) {
                return;
            }

            // A time limit of zero or less disables running out of time.
            if (!state.finished && state.judging && state.passCondition.getTimeLimit() > 0 && context.shooter.getCount() <= 0) {
                state.finished = true;
                state.judging = false;
                state.judgeResult = JudgeResult.fail;
            }

            if (!state.finished && state.judging && state.passCondition.isDown()) {
                float y1 = boardLogic.getLowestElementY();
                Vector2 v2 = dangerLine.localToStageCoordinates(new Vector2());
                // The warning shows within 100 units of the line, on either side.
                if (Math.abs(y1 - v2.y) < 100.0F) {
                    dangerLine.showWarning();
                }

                // the board has crossed the danger line: the level is lost
                if (y1 < v2.y) {
                    state.finished = true;
                    state.judging = false;
                    AudioManager.playSound("sound.magic.horizontal");
                    dangerLine.playFailEffect();
                    state.judgeResult = JudgeResult.fail;
                }
            }

            // Failure set earlier in this frame stops scrolling immediately.
            if (state.passCondition.isDown() && state.judging && !state.finished) {
                scrollDown();
            }
        }


    }

    /**
     * Same rule as snapAwayFromWall, but with 590 as the target. For example, y 500 moves up by
     * 90.
     */
    public final void snapBackInside(Runnable callback) {
        float y = boardLogic.getLowestElementY();
        float topY = boardLogic.getHighestElementY();
        if (y >= 590.0F && topY > 1105.0F) {
            float d1 = y - 590.0F;
            float d2 = topY - 1105.0F;
            moveBoard(-(d1 < d2 ? d1 : d2), callback);
        } else if (y < 590.0F) {
            moveBoard(590.0F - y, callback);
        } else if (callback != null) {
            callback.run();
        }

    }

    @Override
    protected final void initSpawner() {
        elementListener = new ReleaseHandler(this);
    }

    @Override
    protected final void startGame() {
        // boosterAnimation.playBonuses runs only after the board has settled.
        addAction(Actions.delay(0.5F, Actions.run(new Runnable() {
            public final void run() {
                settleBoard();
            }
        })));
    }

    public final void settleBoard() {
        Runnable onSettled = new Runnable() {
            public final void run() {
                boosterAnimation.playBonuses();
            }
        };
        if (state.passCondition.isDown()) {
            snapAwayFromWall(onSettled);
        } else {
            snapBackInside(onSettled);
        }
    }

    @Override
    public final void addExtraTime() {
        super.addExtraTime();
        if (state.passCondition.isDown()) {
            // With judging false during the snap, updateWorld neither scrolls nor checks the
            // danger line. The callback restores it.
            state.judging = false;
            snapAwayFromWall(new Runnable() {
                public final void run() {
                    state.judging = true;
                }
            });
        }
    }
}
