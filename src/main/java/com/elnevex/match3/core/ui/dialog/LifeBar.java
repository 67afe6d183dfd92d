/*
 * Shows the player's lives, coins and a countdown to the next life refill, reading every value
 * from the GameDataManager singleton. The constructor builds the layout from the "myTopBag"
 * template, wires the two add buttons to open BuyLivesDialog or BuyCoinsDialog, and calls refresh
 * once. act runs every frame. Once the 15-minute interval since the stored refill time has passed,
 * it calls initLives on the data manager and re-reads everything through refresh; otherwise it
 * redraws the countdown. Dialogs that hold this bar call refresh or addCoins after changing stored
 * data, so the labels follow the stored values.
 */
package com.elnevex.match3.core.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.ui.dialog2.BuyCoinsDialog;
import com.elnevex.match3.core.ui.dialog2.BuyLivesDialog;
import com.elnevex.match3.core.utils.GameDataManager;

/**
 * 生命条UI
 */
public final class LifeBar extends Group {

    /**
     * 当前生命值
     */
    int lives;
    /**
     * 当前金币数
     */
    int coins;

    /**
     * 上一次恢复生命值的时间戳
     */
    long lastRefillTime;

    /**
     * 显示金币数量的Label
     */
    Label coinsLabel;
    /**
     * 显示生命值的Label
     */
    Label livesLabel;
    /**
     * 显示生命恢复时间的Label
     */
    Label timeLabel;

    /**
     * 增加生命值的按钮
     */
    ImageButton addLivesButton;
    /**
     * 增加金币的按钮
     */
    ImageButton addCoinsButton;

    /**
     * The template group sits at (0,0) and this group takes its size, so positioning the bar
     * positions the whole layout. A template actor that is missing by name leaves its field null
     * and fails on first use.
     */
    public LifeBar() {
        Group g = (Group) UIFactory.createTyped("myTopBag");
        setSize(g.getWidth(), g.getHeight());
        g.setPosition(0, 0);
        addActor(g);

        livesLabel = (Label) g.findActor("myLivesLabel");
        coinsLabel = (Label) g.findActor("myCoinsLabel");
        timeLabel = (Label) g.findActor("timeLabel");

        addLivesButton = (ImageButton) g.findActor("addLives");
        addCoinsButton = (ImageButton) g.findActor("addCoins");

        // The lives dialog is added to this bar's parent rather than to the bar, so it is drawn as
        // a sibling above the bar instead of inside the bar's bounds.
        addLivesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                BuyLivesDialog buyLivesUI = new BuyLivesDialog();
                buyLivesUI.setListener(LifeBar.this);
                getParent().addActor(buyLivesUI);
                super.clicked(event, x, y);
            }
        });

        addCoinsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openShop();
                super.clicked(event, x, y);
            }
        });
        // refresh writes into all the labels and the add-lives button, so it can only run after
        // those fields are looked up.
        refresh();
    }

    /**
     * Turns milliseconds into minutes:seconds, with zero-padded seconds and unpadded minutes. For
     * example, 125000 ms is 125 s, which is 2 minutes and 5 seconds and shows as "2:05". Partial
     * seconds are truncated, and minutes are not capped at 59.
     */
    private static String formatTime(long milliseconds) {
        int secondsRemaining = (int) (milliseconds / 1000);
        int minutes = secondsRemaining / 60;
        int seconds = secondsRemaining % 60;
        String secondsStr = "" + (seconds < 10 ? "0" + seconds : seconds);
        String minutesStr = "" + minutes;
        return minutesStr + ":" + secondsStr;
    }

    /**
     * 打开商店界面
     */
    public void openShop() {
        // A video ad load is requested before the shop is built, because the shop's watch-ad
        // button checks isVideoAdReady when it is created. With no ad service this step is
        // skipped.
        if (LorroLix.adService != null) {
            LorroLix.adService.loadVideoAd(null);
        }
        AudioManager.playSound("sound.button.click");
        // Passing this bar lets the shop call refresh on it after coins are granted.
        BuyCoinsDialog shopUI = new BuyCoinsDialog(this);
        getParent().addActor(shopUI);
    }

    /**
     * 往后台、前台同时增加金币
     */
    public synchronized void addCoins(int amount) {
        // The label shows the total read back from the manager after the add, not this bar's
        // cached coins field, which stays unchanged until refresh.
        GameDataManager.getInstance().addCoins(amount);
        coinsLabel.setText("" + GameDataManager.getInstance().getCoins());
    }

    @Override
    public void act(float delta) {
        // The interval is 900000 ms, and diff is the time left until the next refill. At zero or
        // below, initLives runs and refresh re-reads lives and the refill timestamp, which
        // restarts the countdown.
        long refillIntervalMillis = 60 * 15 * 1000;
        long sinceRefillMillis = System.currentTimeMillis() - lastRefillTime;
        long diff = refillIntervalMillis - sinceRefillMillis;
        // 15分钟的间隔已到
        if (diff <= 0) {
            GameDataManager.getInstance().initLives();
            refresh();
        }

        // The countdown is only redrawn while lives are below the cap of 5. At 5 or more, refresh
        // has already shown "Full".
        if (lives < 5) {
            timeLabel.setText(formatTime(diff));
            timeLabel.setX(timeLabel.getParent().getWidth() / 2 - timeLabel.getPrefWidth() / 2);
        }
        super.act(delta);
    }

    /**
     * 生命值、金币等数据更新时刷新UI
     */
    public void refresh() {
        // 首先，刷新内存中的数据
        lives = GameDataManager.getInstance().getEnergy();
        // The refill timestamp read here is the reference point that act and the branch below
        // measure the countdown from.
        coins = GameDataManager.getInstance().getCoins();
        lastRefillTime = GameDataManager.getInstance().getEnergyRecoverTime();

        livesLabel.setText("" + lives);
        // Each label is re-centred after its text changes, because its preferred width depends on
        // the text.
        livesLabel.setX(livesLabel.getParent().getWidth() / 2 - livesLabel.getPrefWidth() / 2);
        coinsLabel.setText("" + coins);
        coinsLabel.setX(coinsLabel.getParent().getWidth() / 2 - coinsLabel.getPrefWidth() / 2);
        // At 5 or more lives, the add-lives button is greyed and stops receiving touches.
        if (lives >= 5) {
            addLivesButton.getImage().setColor(Color.LIGHT_GRAY);
            addLivesButton.setTouchable(Touchable.disabled);
            timeLabel.setText("Full");
            timeLabel.setX(timeLabel.getParent().getWidth() / 2 - timeLabel.getPrefWidth() / 2);
        } else {
            // Same 15-minute arithmetic as act. Clamping to zero makes an overdue refill show
            // "0:00" until the next act call performs it.
            long refillIntervalMillis = 60 * 15 * 1000;
            long sinceRefillMillis = System.currentTimeMillis() - lastRefillTime;
            long diff = refillIntervalMillis - sinceRefillMillis;
            // 显示时间倒计时，不显示负数
            if (diff < 0) {
                diff = 0;
            }
            timeLabel.setText(formatTime(diff));
            timeLabel.setX(timeLabel.getParent().getWidth() / 2 - timeLabel.getPrefWidth() / 2);
        }
    }
}
