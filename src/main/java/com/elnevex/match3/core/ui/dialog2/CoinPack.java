/*
 * Builds one shop row from the "buyCoinLine" template: an icon, a coin count and a buy button. The
 * button shows the store's localized price when available, otherwise the dollar price. Clicking it
 * starts a purchase through the billing service, and the result is handled on the render thread.
 * On success, the owning BuyCoinsDialog flies coins from this row's icon; when the animation ends,
 * the coins are credited and the dialog's lives bar is refreshed. The row keeps its dialog for
 * those calls and as the group that toasts appear on.
 */
package com.elnevex.match3.core.ui.dialog2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.font.FontManager;
import com.lorrolix.common.scene2d.ui.actors.LabelButton;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.BackgroundLabelToast;
import com.elnevex.match3.core.utils.GameDataManager;

import java.util.Map;

/**
 * 一行金币包
 * Represents a pack of coins available for purchase in the in-game shop.
 * This Actor encapsulates the details about a specific coin pack, including its
 * product ID, image path, the amount of coins provided, and its price.
 * This widget is added to the ScrollPane as the children
 *
 */
final class CoinPack extends Group {

    final BuyCoinsDialog dialog;
    /**
     * 对应的产品Id，比如：coins1
     */
    String productId;
    /**
     * 金币图片对应的路径
     */
    private String imagePath;
    /**
     * 当前包出售的金币量
     */
    int coinAmount;
    /**
     * 价格
     */
    private float dollarPrice;
    /**
     * 当地货币符号的价格，如果获取到该参数，则界面上显示当地的货币价格
     */
    String localPrice;

    Image icon;
    LabelButton buyButton;
    Actor popularBadge;

    public CoinPack(BuyCoinsDialog dialog, String productId, String imagePath, int coinAmount, float dollarPrice) {
        this.dialog = dialog;
        this.productId = productId;
        this.imagePath = imagePath;
        this.coinAmount = coinAmount;
        this.dollarPrice = dollarPrice;
        //获取本地货币的价格
        if (LorroLix.billingService != null) {
            Map<String, String> m = LorroLix.billingService.getProductDetails(productId);
            if (m != null && m.get("price") != null) {
                localPrice = m.get("price");
            }
        }
        final Group ui = (Group) UIFactory.createTyped("buyCoinLine");
        ui.setPosition(0, 0);
        setSize(ui.getWidth(), ui.getHeight());
        addActor(ui);
        icon = (Image) ui.findActor("img");
        Label coinsLabel = (Label) ui.findActor("coinsLabel");
        buyButton = (LabelButton) ui.findActor("buy");
        popularBadge = ui.findActor("popular");

        //需要设置好图片
        icon.setDrawable(ActorUtils.getDrawable(this.imagePath));
        coinsLabel.setText(this.coinAmount + "");
        // The dollar text is set first and then replaced, so a localized price wins whenever one
        // was found. Because a float is concatenated, a price of 1f shows as "$ 1.0".
        buyButton.setFont(FontManager.getFont("size30_bold", ""));
        buyButton.setText("$ " + this.dollarPrice);
        if (localPrice != null) {
            buyButton.setText(localPrice);
        }

        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // Without a billing service, a click only plays the sound. Otherwise the button is
                // greyed and untouchable until the purchase callback runs, which blocks a second
                // purchase of this pack while one is pending.
                if (LorroLix.billingService != null) {
                    buyButton.getImage().setColor(Color.LIGHT_GRAY);
                    buyButton.setTouchable(Touchable.disabled);
                    LorroLix.billingService.purchase(productId, new Callback() {
                        @Override
                        public void onComplete(final CallbackData result) {
                            // The billing result is posted to the render thread before actors
                            // change. The button is re-enabled there whether the purchase
                            // succeeded or failed.
                            Gdx.app.postRunnable(new Runnable() {
                                public void run() {
                                    buyButton.getImage().setColor(Color.WHITE);
                                    buyButton.setTouchable(Touchable.enabled);
                                    if (result.success) {
                                        // Coins are credited only in the animation's final
                                        // callback, so the stored total and the lives bar change
                                        // about half a second after the last coin lands. The
                                        // success toast appears immediately.
                                        dialog.flyCoins(coinAmount, icon, new Runnable() {
                                            public void run() {
                                                //加上一些金币 //冲值成功
                                                GameDataManager.getInstance().addCoins(coinAmount);
                                                // dialog.lifeBar is null when the dialog was opened
                                                // without a bar; then only the stored total changes.
                                                if (dialog.lifeBar != null) {
                                                    dialog.lifeBar.refresh();
                                                }
                                            }
                                        });
                                        BackgroundLabelToast.showTipOnGroup("size40", "Success buy " + coinAmount + " coins!", Color.BLACK, 1.5f, dialog);
                                    } else {
                                        BackgroundLabelToast.showTipOnGroup("size40", "Buy Failure!", Color.RED, 1.5f, dialog);
                                    }
                                }
                            });
                        }
                    });
                }
                super.clicked(event, x, y);
            }
        });
    }
}
