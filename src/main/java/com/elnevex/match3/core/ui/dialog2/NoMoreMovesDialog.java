/*
 * Shows the offer of extra moves (or extra seconds on a timed level) when a level runs out, with
 * three ways to leave: a free video ad, paying coins, or closing. The constructor loads the
 * layout, fills in the texts according to whether the board has a time limit, wires the three
 * buttons and starts the entrance animation, which creates the LifeBar at its end. Each button
 * ends in hide with its own callback, which the caller sets through the three setters. hide runs
 * that callback after the exit animation and then removes the dialog.
 */
package com.elnevex.match3.core.ui.dialog2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.ui.actors.LabelButton;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.BackgroundLabelToast;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.LevelLayout;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.ui.dialog.LifeBar;
import com.elnevex.match3.core.utils.GameDataManager;

/** 缺步数、时间对话框 */
public final class NoMoreMovesDialog extends Group {
    /**
     * Null until the entrance animation finishes. Both hide and the buy path dereference it, so
     * the dialog group ignores touches until then.
     */
    LifeBar lifeBar;
    LevelLayout game;
    Board level;
    /**
     * Run after a successful ad. Like the other two callbacks it may stay null, because hide
     * checks for null before running it.
     */
    Runnable adCallback;
    Runnable boosterCallback;
    Runnable closeCallback;
    Group dialogGroup;
    Label primaryBonusLabel;
    Label secondaryBonusLabel;
    Actor closeButton;
    Actor backgroundMask;
    LabelButton buyButton;
    LabelButton watchAdButton;

    public NoMoreMovesDialog(LevelLayout game) {
        this.game = game;
        level = game.board;
        dialogGroup = UIFactory.createGroup("ui/component/nomoremoves_dialog.xml");
        setSize(dialogGroup.getWidth(), dialogGroup.getHeight());
        addActor(dialogGroup);
        ActorUtils.setOriginCenter(dialogGroup);

        //初始化
        Label titleLabel = (Label) dialogGroup.findActor("titleLabel");
        watchAdButton = (LabelButton) dialogGroup.findActor("watchAdBtn");
        buyButton = (LabelButton) dialogGroup.findActor("buyBtn");
        closeButton = dialogGroup.findActor("close");
        primaryBonusLabel = (Label) dialogGroup.findActor("addLabel");
        secondaryBonusLabel = (Label) dialogGroup.findActor("addLabel2");
        backgroundMask = dialogGroup.findActor("grayBg");

        // A time limit above zero marks a timed level, so the dialog offers seconds; otherwise it
        // offers moves. The buy handler repeats the same test to pick its price, so the price
        // shown and the price charged come from the same BoosterType.
        if (level.passCondition.getTimeLimit() > 0) {
            titleLabel.setText("Need more times");
            primaryBonusLabel.setText("+10 Seconds");
            secondaryBonusLabel.setText("+15 Seconds");
            buyButton.setText(BoosterType.addTimes.getPrice()+"");
        } else {
            titleLabel.setText("Need more bubbles");
            primaryBonusLabel.setText("+3 Moves");
            secondaryBonusLabel.setText("+5 Moves");
            buyButton.setText(BoosterType.addMoves.getPrice()+"");
        }
        // Readiness is checked once here, and adService may be null. When no ad is ready, the
        // button is greyed and ignores touches.
        if (LorroLix.adService != null && LorroLix.adService.isVideoAdReady()) {
            watchAdButton.setText("Free");
            watchAdButton.getLabel().setColor(Color.WHITE);
            watchAdButton.setTouchable(Touchable.enabled);
        } else {
            watchAdButton.getLabel().setColor(Color.LIGHT_GRAY);
            watchAdButton.setTouchable(Touchable.disabled);
        }
        closeButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                hide(closeCallback);
                super.clicked(event, x, y);
            }
        });
        watchAdButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // Readiness is asked again on tap. If the ad is not ready, the tap only plays the
                // click sound.
                if (LorroLix.adService != null && LorroLix.adService.isVideoAdReady()) {
                    // The button is disabled before the ad starts, so a second tap can't request
                    // another ad while this one plays.
                    watchAdButton.setText("loading...");
                    watchAdButton.getLabel().setColor(Color.LIGHT_GRAY);
                    watchAdButton.setTouchable(Touchable.disabled);
                    LorroLix.adService.showVideoAd(new Callback() {
                        @Override
                        public void onComplete(CallbackData data) {
                            // Only a successful result counts the reward and closes with
                            // adCallback. On failure, the message is shown as a red toast over
                            // this dialog, which stays open.
                            if(data.success){
                                GameDataManager.getInstance().countAdReward();
                                hide(adCallback);
                            } else {
                                BackgroundLabelToast.showTipOnGroup("size40", data.message, Color.RED, 1.5f, NoMoreMovesDialog.this);
                            }
                        }
                    });
                }
                super.clicked(event, x, y);
            }
        });
        buyButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // Coins are read once per tap, and the payment later writes coins - price from
                // these captured values. For example, 100 coins and a price of 30 leave 70.
                final int coins = GameDataManager.getInstance().getCoins();
                final int price = (level.passCondition.getTimeLimit() > 0 ? BoosterType.addTimes : BoosterType.addMoves).getPrice();
                if(coins >= price){
                    // The deduction is wrapped as an action, so it happens as the first step of
                    // the flying coin's sequence on the next stage update. The LifeBar display is
                    // refreshed right after it.
                    final RunnableAction payAction = Actions.run(new Runnable() {
                        @Override public void run() {
                            GameDataManager.getInstance().setCoins(coins - price);
                            lifeBar.refresh();
                        }
                    });

                    AudioManager.playSound("sound.prop.addtime");
                    //在 395，1216 创建一个金币图片
                    Image image = ActorUtils.createImage("others/coins0");
                    image.setSize(64, 64);
                    image.setPosition(395, 1216);
                    ActorUtils.setOriginCenter(image);
                    // The coin goes on the stage rather than in this group, so it isn't scaled or
                    // faded with the dialog and outlives the dialog's removal. It flies from (395,
                    // 1216) to (388, 460) over 0.6 s, growing to 3x and back, then removes itself.
                    getStage().addActor(image);

                    image.addAction(Actions.sequence(
                            payAction,
                            Actions.parallel(
                                    Actions.moveTo(388, 460, 0.6f, Interpolation.exp5),
                                    Actions.sequence(
                                            Actions.scaleTo(3,3,0.3f, Interpolation.pow2In),
                                            Actions.scaleTo(1,1,0.3f,Interpolation.pow2In))),
                            Actions.removeActor()));

                    // Closing waits 1 s on this group, so the 0.6 s coin flight plays out before
                    // the exit starts.
                    addAction(Actions.delay(1, Actions.run(new Runnable() {
                        @Override public void run() {
                            hide(boosterCallback);
                        }
                    })));

                } else {
                    // With too few coins, the shop is opened through the LifeBar and the dialog
                    // stays open.
                    lifeBar.openShop();
                }
                super.clicked(event, x, y);
            }
        });

        //动画
        dialogGroup.setColor(Color.CLEAR);
        // The dialog shrinks from scale 2 to 1 while fading in over 0.4 s, after a 0.1 s delay.
        // The LifeBar is created only at the end, about 0.5 s in; the buttons take taps from then on.
        dialogGroup.setTouchable(Touchable.disabled);
        // The instant scaleTo(2, 2) sets the start size. The origin was centred earlier, so the
        // shrink stays around the middle.
        dialogGroup.addAction(
                Actions.sequence(
                        Actions.scaleTo(2, 2),
                        Actions.delay(0.1f),
                        Actions.parallel(
                                Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                Actions.alpha(1, 0.4f, Interpolation.pow3In)),
                        Actions.run(new Runnable() {
                            @Override public void run() {
                                dialogGroup.setTouchable(Touchable.enabled);
                                lifeBar = new LifeBar();
                                // x = 360 - width / 2 centres the bar on x 360. It starts at y
                                // 1280 and slides down by its own height in 0.2 s.
                                lifeBar.setPosition(360 - lifeBar.getWidth() / 2, 1280);
                                // The bar is added to the parent rather than this group, so it
                                // isn't scaled or faded with the dialog. The dialog must already
                                // have a parent by this point.
                                getParent().addActor(lifeBar);
                                lifeBar.addAction(Actions.moveBy(0, -lifeBar.getHeight(), 0.2f, Interpolation.exp5));
                            }
                        })));
        backgroundMask.setColor(Color.CLEAR);
        // The mask fades in over 0.8 s on its own timeline, independent of the dialog's entrance.
        backgroundMask.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.8f, Interpolation.pow3In)));
    }

    /**
     * Relies on lifeBar, which exists only after the entrance animation ends. The callback runs
     * after the 0.4 s exit, and the dialog is then removed.
     */
    public void hide(final Runnable runnable) {
        // The mask is hidden at once. Meanwhile the LifeBar slides back up by its height and is
        // removed, and the dialog scales to 2 while fading out.
        backgroundMask.setVisible(false);
        lifeBar.addAction(Actions.sequence(
                Actions.moveBy(0,lifeBar.getHeight(),0.2f,Interpolation.exp5),
                Actions.removeActor()));
        dialogGroup.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(2, 2, 0.4f, Interpolation.swingIn),
                        Actions.alpha(0, 0.4f, Interpolation.pow3In)),
                Actions.run(new Runnable() {
                    @Override public void run() {
                        if (runnable != null) runnable.run();
                        // The callback runs first; only then does the dialog detach itself from
                        // its parent.
                        remove();
                    }
                })));
    }

    /**
     * These fields are read only when hide is called, so the setters can be called any time before
     * a button is tapped.
     */
    public void setBoosterCallback(Runnable boosterCallback) {
        this.boosterCallback = boosterCallback;
    }

    public void setAdCallback(Runnable adCallback) {
        this.adCallback = adCallback;
    }

    public void setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
    }
}
