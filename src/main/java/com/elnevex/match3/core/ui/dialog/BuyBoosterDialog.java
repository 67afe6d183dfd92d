/*
 * Shows a modal panel for buying one booster type with coins, built from a UI layout file, where
 * the player picks a quantity before paying. The constructor builds the layout and fills the
 * labels and images from the booster type. It then wires the close, minus, plus and buy click
 * handlers and starts the pop-in animation. The handlers share the count and price fields: the
 * count label shows count, and the buy button text shows count times price. A successful purchase
 * writes the new coin and booster totals to GameDataManager, notifies any registered listeners and
 * removes the dialog after one second. A shortfall opens a SimpleDialog whose confirm step leads
 * on to a BuyCoinsDialog.
 */
package com.elnevex.match3.core.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.scene2d.ui.actors.LabelButton;
import com.lorrolix.common.uiediter.ActionManager;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.ToastHelper;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.components.BoosterPanel;
import com.elnevex.match3.core.components.ShopCallback;
import com.elnevex.match3.core.ui.dialog2.BuyCoinsDialog;
import com.elnevex.match3.core.utils.GameDataManager;

public final class BuyBoosterDialog extends Group {
    /**
     * Unit cost of one booster; the constructor replaces this default with the booster type's
     * price before any handler reads it.
     */
    int price = 200;
    /**
     * Quantity chosen by the player; it starts at 1, the minus handler never takes it below 1, and
     * the plus handler has no upper bound.
     */
    int count = 1;
    BoosterType boosterType;
    Group dialogRoot;

    Label titleLabel;
    Label descLabel;
    Label countLabel;

    Image bigImage;
    Image smallImage;

    Actor incrButton;
    Actor decrButton;
    Actor closeButton;

    Actor coinIcon;
    Actor grayBg;

    LabelButton buyButton;
    Actor dialogBg;

    ShopCallback buyListener;
    BoosterPanel shopListener;

    LifeBar lifeBar;
    /**
     * Fixed at construction; showLifeBar checks this flag as well as the lifeBar reference.
     */
    boolean hasLifeBar;

    public BuyBoosterDialog(BoosterType boosterType) {
        this(boosterType, false);
    }

    /**
     * Selects the variant with a life bar; the byte value is not read.
     */
    public BuyBoosterDialog(BoosterType boosterType, byte type) {
        this(boosterType, true);
    }

    private BuyBoosterDialog(BoosterType bt, boolean hasLifeBar) {
        boosterType = bt;
        this.hasLifeBar = hasLifeBar;
        lifeBar = null;
        price = bt.getPrice();

        // 创建组件
        dialogRoot = UIFactory.createGroup("ui/component/buy_booster_item.xml");

        // The group takes the layout root's size, so the life bar and the info dialog below are
        // placed relative to the layout's bounds.
        setSize(dialogRoot.getWidth(), dialogRoot.getHeight());
        addActor(dialogRoot);

        ActorUtils.setOriginCenter(dialogRoot);

        // The life bar is centered horizontally, with its bottom edge on the dialog's top edge.
        // showLifeBar slides it up by its own height.
        if (this.hasLifeBar) {
            lifeBar = new LifeBar();
            lifeBar.setPosition(
                    this.getWidth() / 2.0F - this.lifeBar.getWidth() / 2.0F,
                    this.getHeight());

            addActor(lifeBar);
        }

        // A libGDX group detaches an actor before adding it, so adding dialogRoot again moves it
        // to the end of the child list: the layout draws over the life bar and is hit-tested
        // first.
        addActor(dialogRoot);

        // 获取子组件
        titleLabel = (Label) dialogRoot.findActor("titleLabel");
        descLabel = (Label) dialogRoot.findActor("descLabel");
        countLabel = (Label) dialogRoot.findActor("numLabel");

        bigImage = (Image) dialogRoot.findActor("bigImg");
        smallImage = (Image) dialogRoot.findActor("smallImg");

        incrButton = dialogRoot.findActor("incr");
        decrButton = dialogRoot.findActor("decr");
        closeButton = dialogRoot.findActor("close");

        decrButton = dialogRoot.findActor("decr");

        coinIcon = dialogRoot.findActor("coin");
        grayBg = dialogRoot.findActor("grayBg");
        buyButton = (LabelButton) dialogRoot.findActor("buy");

        dialogBg = dialogRoot.findActor("dialogBg");

        titleLabel.setText(boosterType.getName());
        // Each label is centered in its parent by its preferred text width, so centering has to
        // follow setText; the count label is centered again whenever count changes.
        titleLabel.setX(titleLabel.getParent().getWidth() / 2.0F - titleLabel.getPrefWidth()
                / 2.0F);
        descLabel.setText(boosterType.getDesc());
        descLabel.setX(descLabel.getParent().getWidth() / 2.0F - descLabel.getPrefWidth() / 2.0F);
        countLabel.setText(count + "");
        countLabel.setX(countLabel.getParent().getWidth() / 2.0F - countLabel.getPrefWidth() / 2.0F);

        bigImage.setDrawable(ActorUtils.getDrawable(boosterType.getImage()));
        smallImage.setDrawable(ActorUtils.getDrawable(boosterType.getImage()));

        // The button starts at the unit price, which equals count times price while count is 1.
        buyButton.setText("" + price);
        buyButton.setOrigin(buyButton.getWidth() / 2.0F, buyButton.getHeight() / 2.0F);
        buyButton.addAction(ActionManager.loadAction("buttonActive"));

        // 动画
        dialogBg.setOrigin(dialogBg.getWidth() / 2.0F, dialogBg.getHeight() / 2.0F);
        // The background turns one full circle every 15 seconds for as long as it is on stage,
        // about the center origin set just above.
        dialogBg.addAction(Actions.forever(Actions.rotateBy(-360.0F, 15.0F)));

        // 绑定监听
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");

                close();

                super.clicked(event, x, y);
            }
        });
        decrButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // With price 200, count 3 becomes 2 and the button shows 400; at count 1 the click
                // changes nothing.
                if (count > 1) {
                    count--;
                    countLabel.setText(count + "");
                    countLabel.setX(countLabel.getParent().getWidth() / 2.0F - countLabel
                            .getPrefWidth() / 2.0F);
                    buyButton.setText(count * price + "");
                }

                super.clicked(event, x, y);
            }
        });

        incrButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                count++;
                countLabel.setText(count + "");
                countLabel.setX(countLabel.getParent().getWidth() / 2.0F - countLabel.getPrefWidth()
                        / 2.0F);
                buyButton.setText(count * price + "");

                super.clicked(event, x, y);
            }
        });

        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int coins = GameDataManager.getInstance().getCoins();

                // The total is computed again from count and price on each click; with price 200,
                // count 3 and 700 coins, 600 is paid and 100 remain, while 500 coins falls through
                // to the shortage branch.
                if (coins >= count * price) {
                    // 购买成功

                    // 扣金币
                    AudioManager.playSound("sound.buy.coins");

                    int allCoins = coins - (count * price);

                    GameDataManager.getInstance().setCoins(allCoins);

                    // 增道具
                    int boosterCount = GameDataManager.getInstance().getBoosterCount(boosterType)
                            + count;

                    GameDataManager.getInstance().setBoosterCount(boosterType, boosterCount);

                    // 刷币和刷道具
                    if (buyListener != null) {
                        // Both listeners and the life bar are optional; a null one is skipped.
                        buyListener.refreshItems();
                    }

                    if (shopListener != null) {
                        shopListener.refreshButtons();
                    }

                    if (lifeBar != null) {
                        lifeBar.refresh();
                    }

                    ToastHelper.showToast("size48", "Buy Success!", Color.GREEN,
                            BuyBoosterDialog.this);

                    // On success the dialog is removed directly after a one second pause, without
                    // the popOff animation that close plays.
                    addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            remove();
                        }
                    })));
                } else {
                    // 提示购买金币
                    AudioManager.playSound("sound.button.click");

                    SimpleDialog infoDialog = new SimpleDialog("Info", "Your gold shortage!");
                    // The notice is centered within this dialog's bounds and added as its child,
                    // so it goes away along with this dialog.
                    infoDialog.setPosition(getWidth() / 2.0F - infoDialog.getWidth() / 2.0F,
                            getHeight() / 2.0F - infoDialog.getHeight() / 2.0F);
                    addActor(infoDialog);

                    infoDialog.setOnConfirm(new Runnable() {
                        @Override
                        public void run() {
                            // Confirming the notice opens the coin shop as a child of this dialog
                            // and slides the life bar up; the slide only has an effect on dialogs
                            // built with a life bar.
                            BuyCoinsDialog buyCoinsDialog = new BuyCoinsDialog((byte) 0);
                            showLifeBar();
                            addActor(buyCoinsDialog);
                        }
                    });
                }

                super.clicked(event, x, y);
            }
        });

        // 呼出动画
        setVisible(true);
        // The layout starts fully transparent and the popOn action, loaded by name, brings it in.
        // Only after that action ends is the gray backdrop shown and faded from 0 to 0.7 alpha
        // over 0.1 seconds.
        dialogRoot.setColor(Color.CLEAR);

        dialogRoot.addAction(Actions.sequence(ActionManager.loadAction("popOn"),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        grayBg.setVisible(true);
                        grayBg.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0.7F,
                                0.1F)));
                    }
                })));
    }

    /**
     * Hides the backdrop at once and plays popOff on the layout. When popOff finishes, the whole
     * group is removed, together with the life bar and any child dialogs.
     */
    public void close() {
        grayBg.setVisible(false);

        dialogRoot.addAction(Actions.sequence(ActionManager.loadAction("popOff"),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.run();
                        }

                        remove();
                    }

                    private final Runnable callback = null;
                })));
    }

    /**
     * When set, its refreshItems is called after each successful purchase.
     */
    public void setBuyListener(ShopCallback buyListener) {
        this.buyListener = buyListener;
    }

    /**
     * When set, its refreshButtons is called after each successful purchase.
     */
    public void setShopListener(BoosterPanel shopListener) {
        this.shopListener = shopListener;
    }

    /**
     * Does nothing for dialogs built without a life bar. Each call moves the panel up by one more
     * panel height.
     */
    public void showLifeBar() {
        if (hasLifeBar && lifeBar != null) {
            lifeBar.addAction(Actions.moveBy(0.0F, lifeBar.getHeight(), 0.15F));
        }
    }
}
