/*
 * Builds a full-screen coin shop from the buy_coin.xml layout: a vertically scrolling table with
 * an optional watch-ad row and six fixed CoinPack rows, plus a close button and a grey backdrop.
 * Purchases and rewarded video ads both end in flyCoins, whose final callback adds coins to
 * GameDataManager and refreshes the attached LifeBar if there is one. The bar is either handed in
 * by the caller, or, with the byte constructor, created here above the dialog and slid into place
 * once the pop-on animation finishes. close plays the pop-off animation and then detaches the
 * dialog.
 */
package com.elnevex.match3.core.ui.dialog2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.actions.BezierMoveToAction;
import com.lorrolix.common.scene2d.ui.actors.LabelButton;
import com.lorrolix.common.uiediter.ActionManager;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.BackgroundLabelToast;
import com.lorrolix.common.utils.LocalizationManager;
import com.elnevex.match3.GameConstants;
import com.elnevex.match3.core.ui.dialog.LifeBar;
import com.elnevex.match3.core.ui.dialog.SimpleDialog;
import com.elnevex.match3.core.utils.GameDataManager;

/**
 * 购买金币的界面
 */
public final class BuyCoinsDialog extends Group {

    /**
     * 是否显示血条
     */
    boolean showLivesBar;
    /**
     * 血条UI
     */
    LifeBar lifeBar;

    /**
     * 根Group
     */
    Group root;

    /**
     * 更新看完广告是否可用状态
     */
    void updateWatchAdState() {
        // The button is disabled only when an ad service exists and reports no ready video. With
        // no ad service it stays enabled, but its row is never shown in the table.
        if (LorroLix.adService != null && !LorroLix.adService.isVideoAdReady()) {
            watchAdButton.getImage().setColor(Color.LIGHT_GRAY);
            watchAdButton.setTouchable(Touchable.disabled);
        } else {
            watchAdButton.getImage().setColor(Color.WHITE);
            watchAdButton.setTouchable(Touchable.enabled);
        }
    }

    //一些共用的actor
    Actor grayBg;
    Actor closeButton;
    LabelButton watchAdButton;
    Actor coinIcon;

    /**
     * No lives bar is shown or refreshed, so coin grants only update GameDataManager.
     */
    public BuyCoinsDialog() {
        this(false, null);
    }

    /**
     * The byte value is not read. This overload always creates and shows a dialog-owned lives bar.
     */
    public BuyCoinsDialog(byte showLivesBar) {
        this(true, null);
    }

    /**
     * The caller's bar receives refreshes, but no second bar is created or animated.
     */
    public BuyCoinsDialog(LifeBar lifeBarUI) {
        this(false, lifeBarUI);
    }

    private BuyCoinsDialog(boolean withLivesBar, LifeBar lifeBarUI) {
        showLivesBar = withLivesBar;
        lifeBar = lifeBarUI;
        //创建组件
        root = UIFactory.createGroup("ui/component/buy_coin.xml");
        root.setPosition(0, 0);
        setSize(root.getWidth(), root.getHeight());
        ActorUtils.setOriginCenter(root);
        // The created bar starts with its bottom on the dialog's top edge. The pop-on callback
        // later moves it down by its own height.
        if (showLivesBar) {
            lifeBar = new LifeBar();
            lifeBar.setPosition(getWidth() / 2 - lifeBar.getWidth() / 2, getHeight());
            addActor(lifeBar);
        }
        // root is added after the bar, so it draws over the bar.
        addActor(root);

        Group contentGroup = (Group) root.findActor("contentGroup");
        grayBg = root.findActor("grayBg");
        closeButton = root.findActor("close");
        watchAdButton = (LabelButton) root.findActor("watchAd");
        coinIcon = root.findActor("coin");

        Table t = new Table();
        ScrollPane sp = new ScrollPane(t);
        // Horizontal scrolling is off and vertical scrolling stays on, so the rows scroll up and
        // down inside contentGroup's bounds.
        sp.setScrollingDisabled(true, false);
        sp.setSize(contentGroup.getWidth(), contentGroup.getHeight());
        sp.setPosition(0, 0);
        contentGroup.addActor(sp);

        Group watchAdLine = (Group) root.findActor("watchAdLine");
        // The layout's watch-ad row stays hidden unless an ad service exists. In that case it is
        // moved into the table as the first row, above the packs.
        watchAdLine.setVisible(false);

        // Each pack gets a product id, icon path, coin count and dollar price. The dollar price is
        // only displayed when billing gives no localized price. Rows are added in this order,
        // smallest pack first.
        CoinPack coinPack1 = new CoinPack(this, "coins1", "others/coins1", 1000, 1f);
        CoinPack coinPack2 = new CoinPack(this, "coins2", "others/coins2", 3200, 3f);
        CoinPack coinPack3 = new CoinPack(this, "coins3", "others/coins3", 6800, 6f);
        CoinPack coinPack4 = new CoinPack(this, "coins4", "others/coins4", 12000, 10f);
        CoinPack coinPack5 = new CoinPack(this, "coins5", "others/coins5", 25000, 20f);
        CoinPack coinPack6 = new CoinPack(this, "coins6", "others/coins6", 70000, 50f);

        if (LorroLix.adService != null) {
            t.row();
            t.add(watchAdLine);
            watchAdLine.setVisible(true);
        }
        t.row();
        t.add(coinPack1);
        t.row();
        t.add(coinPack2);
        t.row();
        t.add(coinPack3);
        t.row();
        t.add(coinPack4);
        t.row();
        t.add(coinPack5);
        t.row();
        t.add(coinPack6);

        // Sets the watch-ad button's starting look from the ad service's readiness.
        updateWatchAdState();

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                close();
                super.clicked(event, x, y);
            }
        });

        watchAdButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                if (LorroLix.analyticsService != null) {
                    LorroLix.analyticsService.trackEvent(GameConstants.clickAd);
                }
                // When offline, checkNetworkConnected has already shown an info dialog. With no ad
                // service, the click does nothing further.
                if (checkNetworkConnected() && LorroLix.adService != null) {
                    if (LorroLix.adService.isVideoAdReady()) {
                        // The button is disabled before the ad is requested, which blocks a second
                        // request while one is pending.
                        watchAdButton.getImage().setColor(Color.LIGHT_GRAY);
                        watchAdButton.setTouchable(Touchable.disabled);
                        LorroLix.adService.showVideoAd(new Callback() {

                            @Override
                            public void onComplete(final CallbackData result) {
                                // The ad result is posted with Gdx.app.postRunnable, so actor and
                                // game-data changes run on the render thread.
                                Gdx.app.postRunnable(new Runnable() {
                                    public void run() {
                                        if (result.success) {
                                            // The reward is counted immediately, but the 100 coins
                                            // are added only when the coin animation's final
                                            // callback runs. After that, the button state and the
                                            // lives bar are updated.
                                            GameDataManager.getInstance().countAdReward();
                                            flyCoins(100, coinIcon, new Runnable() {
                                                public void run() {
                                                    GameDataManager.getInstance().addCoins(100);
                                                    updateWatchAdState();
                                                    if (lifeBar != null) {
                                                        lifeBar.refresh();
                                                    }
                                                }
                                            });
                                            BackgroundLabelToast.showTipOnGroup("size48", "Success get 100 coins!", Color.BLACK, 3, BuyCoinsDialog.this);
                                            if (LorroLix.analyticsService != null) {
                                                LorroLix.analyticsService.trackEvent(GameConstants.clickAdSuccess);
                                            }
                                        } else {
                                            // On failure the service's message is shown, and
                                            // updateWatchAdState re-enables the button if another
                                            // video is ready.
                                            BackgroundLabelToast.showTipOnGroup("size40", result.message, Color.RED, 3, BuyCoinsDialog.this);
                                            updateWatchAdState();
                                        }
                                    }
                                });
                            }
                        });
                        watchAdButton.setText("loading...");
                    } else {
                        BackgroundLabelToast.showTipOnGroup("size40", "No ad available,try it later!", Color.RED, 3, BuyCoinsDialog.this);
                    }
                }
                super.clicked(event, x, y);
            }
        });

        setVisible(true);
        // root starts with a clear colour, so it is invisible until the "popOn" action changes it.
        // The backdrop fade and the lives-bar slide run only after that action completes.
        root.setColor(Color.CLEAR);
        root.addAction(
                Actions.sequence(
                        ActionManager.loadAction("popOn"),
                        Actions.run(new Runnable() {
                            public void run() {
                                grayBg.setVisible(true);
                                // The backdrop fades from alpha 0 to 0.7 over 0.1 s.
                                grayBg.addAction(Actions.sequence(
                                        Actions.alpha(0),
                                        Actions.alpha(0.7f, 0.1f)));
                                if (showLivesBar && lifeBar != null) {
                                    // Moves the bar down by its own height over 0.15 s, so its top
                                    // edge ends on the dialog's top edge.
                                    lifeBar.addAction(Actions.moveBy(0, -lifeBar.getHeight(), 0.15f));
                                }
                            }
                        })
                )
        );
    }

    /**
     * 金币从src飞出的动画，最后一个金币到达后执行endRun
     */
    void flyCoins(int amount, Actor src, final Runnable endRun) {
        // Spawns 20 coin images, each starting at src's origin converted into this dialog's
        // coordinates. Each flies with a BezierMoveToAction to (420, 1210), with starts staggered
        // by 0.05 s per index, so the last coin leaves 0.95 s after the first.
        AudioManager.playSound("sound.reward.coin");
        for (int i = 0; i < 20; i++) {
            final int index = i;
            final Image image = ActorUtils.createImage("game/coin");
            image.setSize(60, 60);
            Vector2 startPosition = src.localToAscendantCoordinates(this, new Vector2());
            image.setPosition(startPosition.x, startPosition.y);
            addActor(image);
            BezierMoveToAction moveAction = new BezierMoveToAction(420, 1210, 0.3f, 0.15f, true);
            moveAction.setInterpolation(Interpolation.exp5);
            image.addAction(Actions.sequence(
                    Actions.delay(i * 0.05f),
                    moveAction,
                    Actions.run(new Runnable() {
                        public void run() {
                            image.remove();
                            // Only the coin with index 19, the last to start, schedules endRun,
                            // half a second after its move ends. The delay runs on the dialog
                            // itself, so it outlives the removed image.
                            if (index == 19 && endRun != null) {
                                addAction(Actions.sequence(
                                        Actions.delay(0.5f),
                                        Actions.run(endRun)));
                            }
                        }
                    })
            ));
        }
    }

    /**
     * 关闭界面的动画和清理
     */
    public void close() {
        // The backdrop is hidden at once, before "popOff" plays. remove detaches this dialog only
        // after that animation completes.
        grayBg.setVisible(false);
        root.addAction(
                Actions.sequence(
                        ActionManager.loadAction("popOff"),
                        Actions.run(new Runnable() {

                                        private final Runnable onFinished = null;

                                        public void run() {
                                            if (onFinished != null) {
                                                onFinished.run();
                                            }
                                            remove();
                                        }
                                    }
                        )
                )
        );
    }

    /**
     * 检查网络是否连通，未连通时弹出提示
     */
    protected boolean checkNetworkConnected() {
        // Counts as connected when there is no platform service. Only a service reporting no
        // network blocks the action, and then a centred SimpleDialog with the localized
        // "pleaseConnectNetwork" text is added on top of this dialog.
        if (LorroLix.platformService != null && !LorroLix.platformService.isNetworkAvailable()) {
            String tip = LocalizationManager.getInstance().getText("pleaseConnectNetwork");
            SimpleDialog sd = new SimpleDialog("Info", tip);
            sd.setPosition(getWidth() / 2 - sd.getWidth() / 2, getHeight() / 2 - sd.getHeight() / 2);
            addActor(sd);
            return false;
        } else {
            return true;
        }
    }
}
