/*
 * A popup that trades coins for energy at a fixed price per unit. The constructor builds the
 * layout from an XML description, finds the child actors by name, wires the click listeners and
 * starts the pop-on animation, so the dialog appears as soon as it is added to a parent. The
 * increment and decrement listeners change lifeCount and keep the count label and the buy button's
 * price text in step with it. The buy listener reads and writes coins and energy through
 * GameDataManager and refreshes the LifeBar given to setListener, or opens a nested coin dialog
 * when coins run short; hide plays pop-off and then detaches the dialog.
 */
package com.elnevex.match3.core.ui.dialog2;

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
import com.lorrolix.common.utils.BackgroundLabelToast;
import com.lorrolix.common.utils.ToastHelper;
import com.elnevex.match3.core.ui.dialog.LifeBar;
import com.elnevex.match3.core.utils.GameDataManager;

/**
 * 
 * 购买生命
 * 
 */
public final class BuyLivesDialog extends Group {
    /**
     * Price of one unit; the charge is lifeCount times this, so 3 units cost 600 coins.
     */
    int coinsPerLife = 200;
    /**
     * Selected quantity: decrement stops at 1, and increment raises it only while current energy
     * plus this count is below 5.
     */
    int lifeCount = 1;
    /**
     * Built during field initialization, which runs before the constructor body, so root already
     * exists when the constructor looks up its children.
     */
    Group root = UIFactory.createGroup("ui/component/buy_heart.xml");
    
    /**
     * Set through setListener and refreshed after a successful purchase; it is also handed to the
     * coin dialog, and null means nothing is refreshed.
     */
    LifeBar lifeBar;
    Label titleLabel, descLabel, numLabel;
    Image bigImg,smallImg;
    Actor incrButton, decrButton,closeButton,coinIcon,grayBg;
    LabelButton buyButton;
    Actor dialogBg;
    
    public BuyLivesDialog(){
        root.setPosition(0, 0);
        // The group takes the layout's size, so callers can center it from getWidth and getHeight,
        // as showPurchaseDialog does for the coin dialog.
        setSize(root.getWidth(), root.getHeight());
        addActor(root);
        
        // Root's transforms, including those applied by the popOn and popOff actions, pivot about
        // its center.
        ActorUtils.setOriginCenter(root);
        
        // The casts assume the layout defines actors with these names and types; a missing name
        // yields null and fails at its first use below.
        titleLabel = (Label)root.findActor("titleLabel");
        descLabel = (Label)root.findActor("descLabel");
        numLabel = (Label)root.findActor("numLabel");
        bigImg = (Image)root.findActor("bigImg");
        smallImg = (Image)root.findActor("smallImg");
        
        incrButton = root.findActor("incr");
        decrButton = root.findActor("decr");
        closeButton = root.findActor("close");
        decrButton = root.findActor("decr");
        coinIcon = root.findActor("coin");
        grayBg=root.findActor("grayBg");
        buyButton = (LabelButton)root.findActor("buy");
        dialogBg = root.findActor("dialogBg");
        
        titleLabel.setText("Buy lives");
        // Centers the label from its preferred width, so it has to run after setText: with a 400
        // wide parent and 120 wide text, x becomes 140.
        titleLabel.setX(titleLabel.getParent().getWidth() / 2 - titleLabel.getPrefWidth() / 2);
        
        descLabel.setText("Refill Lives");
        descLabel.setX(descLabel.getParent().getWidth() / 2 - descLabel.getPrefWidth() / 2);
        
        numLabel.setText(lifeCount+"");
        numLabel.setX(numLabel.getParent().getWidth() / 2 - numLabel.getPrefWidth() / 2);
        
        bigImg.setDrawable(ActorUtils.getDrawable("game/life"));
        smallImg.setDrawable(ActorUtils.getDrawable("game/life"));
        
        buyButton.setOrigin(buyButton.getWidth()/2, buyButton.getHeight()/2);
        buyButton.addAction(ActionManager.loadAction("buttonActive"));
        
        dialogBg.setOrigin(dialogBg.getWidth()/2, dialogBg.getHeight()/2);
        // Endless spin of the background, one full turn every 15 seconds.
        dialogBg.addAction(Actions.forever(Actions.rotateBy(-360, 15)));
        
        closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				// Hiding animates out first; the dialog is removed from its parent once popOff
				// finishes.
				hide();
				super.clicked(event, x, y);
			}
		});
        
        decrButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(lifeCount > 1){
                    lifeCount--;
                    numLabel.setText(""+lifeCount);
                    numLabel.setX(numLabel.getParent().getWidth() / 2 - numLabel.getPrefWidth() / 2);
                    // The price is recomputed from the new count, so going from 3 to 2 sets the
                    // button text to "400".
                    buyButton.setText(""+(lifeCount*coinsPerLife));
                }
                super.clicked(event, x, y);
            }
        });
        
        incrButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                
                // With energy 3 and count 1, a click raises the count to 2 because 3+1 is below 5;
                // the next click sees 3+2 = 5 and shows the toast.
                if (GameDataManager.getInstance().getEnergy() + lifeCount < 5) {
                    lifeCount++;
                    numLabel.setText("" + lifeCount);
                    numLabel.setX(numLabel.getParent().getWidth() / 2 - numLabel.getPrefWidth() / 2);
                    buyButton.setText("" + (lifeCount * coinsPerLife));
                } else {
                    // Red tip drawn over this dialog for one second.
                    BackgroundLabelToast.showTipOnGroup("size48","Full lives is 5.",
                            Color.RED, 1f, BuyLivesDialog.this);
                }
                
                super.clicked(event, x, y);
            }
        });
        
		buyButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				int coins = GameDataManager.getInstance().getCoins();
				// Total cost against the balance: 2 units need at least 400 coins.
				if (coins >= lifeCount * coinsPerLife) {
					AudioManager.playSound("sound.buy.coins");
					coins -= lifeCount * coinsPerLife;
					// Coins are written back before energy is raised, each as a separate
					// read-modify-write on the shared singleton.
					GameDataManager.getInstance().setCoins(coins);

					int energy = GameDataManager.getInstance().getEnergy();
					energy += lifeCount;
					GameDataManager.getInstance().setEnergy(energy);
					if (lifeBar != null) {
						lifeBar.refresh();
					}
					ToastHelper.showToast("size48",
							"Buy Success!", Color.GREEN,
							BuyLivesDialog.this);
				} else {
					AudioManager.playSound("sound.failure");
					// The coin dialog is added as a child of this dialog and shares its LifeBar.
					showPurchaseDialog();
					ToastHelper.showToast("size48",
							"Coins is not enough!", Color.RED,
							BuyLivesDialog.this);
				}
				super.clicked(event, x, y);
			}
		});
		
		setVisible(true);
		// Root starts fully transparent so popOn can bring it in; the gray backdrop is shown only
		// after popOn completes, fading from alpha 0 to 0.7 over 0.1 seconds.
		root.setColor(Color.CLEAR);
		root.addAction(Actions.sequence(ActionManager.loadAction("popOn"),Actions.run(new Runnable() {
			@Override
			public void run() {
				grayBg.setVisible(true);
				grayBg.addAction(Actions.sequence(Actions.alpha(0),Actions.alpha(0.7f, 0.1f)));
			}
		})));
    }
    
    public void hide() {
		// The backdrop disappears at once, while the rest of the dialog stays until popOff ends
		// and the runnable removes it.
		grayBg.setVisible(false);
    	root.addAction(Actions.sequence(ActionManager.loadAction("popOff"), Actions.run(new Runnable() {
			private final Runnable callback = null;
			@Override
			public void run() {
				if(callback != null){
					callback.run();
				}
				BuyLivesDialog.this.remove();
			}
		})));
    }
    
    /**
     * 显示购买界面
     */
    protected void showPurchaseDialog(){
        BuyCoinsDialog buyCoinsDialog = new BuyCoinsDialog();
        buyCoinsDialog.lifeBar = lifeBar;
        // Centers the child inside this dialog: with widths 600 and 400, x is (600 - 400) / 2 =
        // 100.
        buyCoinsDialog.setPosition(getWidth() / 2 - buyCoinsDialog.getWidth() / 2, getHeight() / 2 - buyCoinsDialog.getHeight() / 2);
        addActor(buyCoinsDialog);
    }
    
    /**
     * 监听生命数更新
     * @param lifeBar
     */
    public void setListener(LifeBar lifeBar){
        // Needs to be called before a purchase for the LifeBar to be refreshed by it.
        this.lifeBar = lifeBar;
    }
}
