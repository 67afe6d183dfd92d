/*
 * Shows the level-won dialog. The constructor loads the layout, starts the background spinning and
 * fills in the level, score and coin labels. show then plays the entrance, slides a LifeBar in and
 * runs the star and coin reward animation. Both buttons ignore taps until rewardDone is set, which
 * only the twentieth flying coin does. After that they call hide, whose callback switches to the
 * level selection screen. show must run before hide, because hide moves the LifeBar that show
 * creates.
 */
package com.elnevex.match3.core.ui.dialog2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.actions.BezierMoveToAction;
import com.lorrolix.common.uiediter.ActionManager;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;
import com.elnevex.match3.MainGame;
import com.elnevex.match3.core.LevelLayout;
import com.elnevex.match3.core.ui.dialog.LifeBar;
import com.elnevex.match3.core.utils.ActorAnimator;
import com.elnevex.match3.core.utils.GameDataManager;

/** 胜利对话框 */
public final class SuccessDialog extends Group {
    LevelLayout game;
    Group dialogGroup;
    LifeBar lifeBar;
    Group rewardGroup;
    Actor nextButton;
    Actor closeButton;
    Actor backgroundMask;
    /**
     * Gate for both buttons. It is set true once, in show, when the last of the 20 reward coins
     * lands.
     */
    boolean rewardDone = false;

    public SuccessDialog(LevelLayout game) {
        this.game = game;
        dialogGroup = UIFactory.createGroup("ui/component/success_dialog.xml");
        setSize(dialogGroup.getWidth(), dialogGroup.getHeight());
        addActor(dialogGroup);
        ActorUtils.setOriginCenter(dialogGroup);
        nextButton = dialogGroup.findActor("next");
        closeButton = dialogGroup.findActor("close");
        backgroundMask = dialogGroup.findActor("grayBg");
        rewardGroup = (Group) dialogGroup.findActor("rewardGroup");
        Label levelLabel = (Label) dialogGroup.findActor("levelLabel");
        Label coinsLabel = (Label) dialogGroup.findActor("coinsLabel");
        Label scoreLabel = (Label) dialogGroup.findActor("scoreLabel");
        Actor dialogBg = dialogGroup.findActor("dialogBg");

        dialogBg.setOrigin(Align.center);
        // With the origin at the centre, the background turns one full circle every 15 s. It turns
        // clockwise because the angle is negative, and it keeps turning for as long as the dialog
        // exists.
        dialogBg.addAction(Actions.forever(Actions.rotateBy(-360, 15)));
        int score = game.board.progress.getCurrScore();
        int coins = game.board.progress.getRewardCoins();
        levelLabel.setText("Level " + game.board.levelId);
        // The label is centred by hand after setText: x is half the parent's width minus half the
        // label's preferred width.
        levelLabel.setX(levelLabel.getParent().getWidth() / 2 - levelLabel.getPrefWidth() / 2);
        scoreLabel.setText(score + "");
        coinsLabel.setText(coins + "");

        //点击回调
        nextButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                // Before the reward ends, the return skips the sound, the hide and super.clicked,
                // so the tap has no effect.
                if (rewardDone) AudioManager.playSound("sound.button.click");
                else return;
                hide(new Runnable() {
                    @Override public void run() {
                        int nextLevel = game.board.levelId + 1;
                        // Levels wrap after 260. Winning level 260 selects level 1, while winning
                        // level 12 selects 13.
                        if (nextLevel > 260) nextLevel = 1;
                        MainGame mainGame = (MainGame) GameHolder.getGame();
                        mainGame.levelSelectScreen.setSelectedLevel(nextLevel);
                        // The next level is unlocked only when the level just won is the highest
                        // unlocked one and playingUnlockedLevel is not set.
                        if (GameDataManager.getInstance().getUnlockedLevel() == game.board.levelId && !game.board.playingUnlockedLevel ) {
                            mainGame.levelSelectScreen.enableAnimation();
                        }
                        // The screen switch happens inside hide's callback, after the dialog has
                        // already been removed.
                        mainGame.setScreen(mainGame.levelSelectScreen);
                    }
                });
                super.clicked(event, x, y);
            }
        });
        closeButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                if (rewardDone) AudioManager.playSound("sound.button.click");
                else return;
                hide(new Runnable() {
                    @Override public void run() {
                        MainGame mainGame = (MainGame) GameHolder.getGame();
                        // Close goes back to the selection screen with the level just won
                        // selected, and never triggers the unlock animation.
                        mainGame.levelSelectScreen.setSelectedLevel(game.board.levelId);
                        mainGame.setScreen(mainGame.levelSelectScreen);
                    }
                });
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Creates the LifeBar that hide later moves, so it must run before either button can close the
     * dialog.
     */
    public void show() {
        setVisible(true);
        dialogGroup.setColor(Color.CLEAR);
        dialogGroup.addAction(
                Actions.sequence(
                        ActionManager.loadAction("popOn"),
                        Actions.run(new Runnable() {
                            @Override public void run() {
                                backgroundMask.setVisible(true);
                                // The mask appears only after popOn finishes. It jumps to alpha 0
                                // and then fades to 0.7 over 0.1 s.
                                backgroundMask.addAction(Actions.sequence(Actions.alpha(0),Actions.alpha(0.7f,0.1f)));
                            }
                        })));
        //顶部动画
        lifeBar = new LifeBar();
        lifeBar.setPosition(0,1280);
        game.stage.addActor(lifeBar);
        // The bar starts at y 1280 and, after a 0.2 s delay, slides down by its own height over
        // 0.2 s.
        lifeBar.addAction(Actions.delay(0.2f,Actions.moveBy(0,-lifeBar.getHeight(),0.2f,Interpolation.exp5)));

        RunnableAction rewardAction = Actions.run(new Runnable() {
            @Override public void run() {
                Actor coin = dialogGroup.findActor("coin");
                final int stars = game.board.progress.getStarNum();
                // Integer division splits the reward over the 20 flying coins. With 150 reward
                // coins, each one adds 7, for 140 in all.
                final int coinUnit = game.board.progress.getRewardCoins() / 20;

                //依次显示小星星
                Image star1 = (Image) dialogGroup.findActor("star1");
                Image star2 = (Image) dialogGroup.findActor("star2");
                Image star3 = (Image) dialogGroup.findActor("star3");
                // Stars appear in order at 0.5, 1 and 1.5 s, each scaled up from 0 by the
                // successShowStar action and followed by its own sound. A count of 2 shows star1
                // and star2; a count of 0 shows none.
                if (stars > 0) {
                    star1.setVisible(true);
                    star1.addAction(Actions.sequence(
                            Actions.scaleTo(0,0),
                            Actions.delay(0.5f),
                            ActionManager.loadAction("successShowStar"),
                            Actions.run(new Runnable() {
                                @Override public void run() {
                                    AudioManager.playSound("sound.get.star1");
                                }
                            })));
                }
                if (stars >= 2) {
                    star2.setVisible(true);
                    star2.addAction(Actions.sequence(
                            Actions.scaleTo(0,0),
                            Actions.delay(1),
                            ActionManager.loadAction("successShowStar"),
                            Actions.run(new Runnable() {
                                @Override public void run() {
                                    AudioManager.playSound("sound.get.star2");
                                }
                            })));
                }
                if (stars == 3) {
                    star3.setVisible(true);
                    star3.addAction(Actions.sequence(
                            Actions.scaleTo(0,0),
                            Actions.delay(1.5f),
                            ActionManager.loadAction("successShowStar"),
                            Actions.run(new Runnable() {
                                @Override public void run() {
                                    AudioManager.playSound("sound.get.star3");
                                }
                            })));
                }

                //分次显示金币
                coin.addAction(Actions.sequence(
                        Actions.delay(0.3f),
                        Actions.scaleTo(1.5f, 1.5f, 0.2f, Interpolation.exp5),
                        Actions.delay(0.3f),
                        Actions.scaleTo(1f, 1f, 0.2f, Interpolation.exp5),
                        Actions.run(new Runnable() {
                            @Override public void run() {
                                //每隔一段时间飞一个金币过去
                                AudioManager.playSound("sound.reward.coin");
                                // This runs after the coin pulses to 1.5x and back, which takes 1
                                // s in total. Each of the 20 iterations launches one copy of the
                                // coin.
                                for(int i=0; i<20; i++){
                                    final int index = i;
                                    Image image = ActorUtils.createImage("others/coins0");
                                    image.setSize(coin.getWidth(),coin.getHeight());
                                    ActorUtils.setOriginCenter(image);
                                    // The coin's position is converted to stage coordinates
                                    // because the copies live on the stage, outside the dialog's
                                    // transformed group.
                                    Vector2 vec = coin.localToStageCoordinates(new Vector2());
                                    image.setPosition(vec.x,vec.y);
                                    game.stage.addActor(image);

                                    // Each copy follows a curved path to (400, 1220) in 0.6 s
                                    // while pulsing to 1.5x and back.
                                    BezierMoveToAction act = new BezierMoveToAction(400, 1220, 0.6f, 0.15f, true);
                                    act.setInterpolation(Interpolation.exp5);
                                    // Launches are staggered by 0.05 s: copy 0 leaves at once and
                                    // copy 19 at 0.95 s. Since all flights take the same time,
                                    // copy 19 lands last, about 1.55 s after the launch loop runs.
                                    image.addAction(Actions.sequence(
                                            Actions.delay(i*0.05f),
                                            Actions.parallel(
                                                    act,
                                                    Actions.sequence(
                                                            Actions.scaleTo(1.5f, 1.5f, 0.3f, Interpolation.pow2In),
                                                            Actions.scaleTo(1, 1, 0.3f, Interpolation.pow2In))),
                                            Actions.run(new Runnable() {
                                                @Override public void run() {
                                                    // Each landing adds one share to the LifeBar. Index
                                                    // 19 is the last to land, so rewardDone turns true
                                                    // only after every share has been added.
                                                    lifeBar.addCoins(coinUnit);
                                                    image.remove();
                                                    if(index==19) rewardDone = true;
                                                }
                                            })));
                                }
                            }
                        })));
            }
        });
        RunnableAction nextAction = Actions.run(new Runnable() {
            @Override public void run() {
                nextButton.setVisible(true);
                ActorAnimator.playActorAction(nextButton, "passConditonPlayOut");
            }
        });
        // The reward starts at once and the next button appears 1 s later, before the coins
        // finish. The button is therefore visible for a while but still ignores taps.
        rewardGroup.addAction(Actions.sequence(rewardAction, Actions.delay(1, nextAction)));
    }

    public void hide(Runnable runnable) {
        // There is no exit animation for the dialog itself. The LifeBar slides up by its height,
        // the dialog is removed at once, and the callback runs synchronously.
        lifeBar.addAction(Actions.moveBy(0,lifeBar.getHeight(),0.2f,Interpolation.exp5));
        remove();
        if (runnable != null) runnable.run();
    }
}
