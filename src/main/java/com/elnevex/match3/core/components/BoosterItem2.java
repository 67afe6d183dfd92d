/*
 * Builds one shop slot for a single booster type from the "boosterItem" UI template and shows that
 * booster's unlock state and stock, read from GameDataManager, through the slot's badges. The
 * owning ShopCallback reads and flips the package-level icon fields and the selected flag from its
 * touch listener. It also asks the slot to open a purchase dialog when stock is zero. refreshState
 * runs once in the constructor and again whenever the shop refreshes its items.
 */
package com.elnevex.match3.core.components;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.ui.dialog.BuyBoosterDialog;
import com.elnevex.match3.core.utils.GameDataManager;

/**
 * 游戏商店道具条目
 *
 */
public final class BoosterItem2 extends Group {
	/**
	 * Shop that owns this slot; its container receives the purchase dialog, and the shop itself is
	 * passed as the dialog's buy listener.
	 */
	ShopCallback panel;
	
	BoosterType boosterType;
	
	int count;
	
	boolean unlocked;
	
	boolean selected;
	
	Actor numGroup,numBg,addIcon,lockedIcon,okIcon;
	
	Label numLabel;
	
	Image boosterImage;
	
	public BoosterItem2(ShopCallback panel,BoosterType type) {
		super();
		this.panel = panel;
		this.boosterType = type;
		selected = false;
		
		Group group = UIFactory.createTyped("boosterItem");
		group.setPosition(0, 0);
		group.setVisible(true);
		this.setSize(group.getWidth(), group.getHeight());
		this.addActor(group);
		
		numGroup = group.findActor("numGroup");
		numLabel = group.findActor("numLabel");
		numBg = group.findActor("numBg");
		addIcon = group.findActor("add");
		okIcon = group.findActor("ok");
		boosterImage = group.findActor("booster");
		lockedIcon = group.findActor("lockedImg");
		
		boosterImage.setDrawable(ActorUtils.getDrawable(type.getImage()));
		
		refreshState();
	}
	
	/**
	 * Reads unlock and count afresh on each call. Unlocked with stock shows the count badge,
	 * centred by setting the label's x to half the parent width minus half its preferred width.
	 * Unlocked with zero stock shows the add icon, and locked shows the lock icon.
	 */
	final void refreshState() {
		unlocked =  GameDataManager.getInstance().hasBooster(boosterType);
		count = GameDataManager.getInstance().getBoosterCount(boosterType);
		if(unlocked){
			if(count > 0){
				numBg.setVisible(true);
				numGroup.setVisible(true);
				numLabel.setText(count+"");
				numLabel.setX(numLabel.getParent().getWidth()/2-numLabel.getPrefWidth()/2);
			}else{
				addIcon.setVisible(true);
			}
		}else{
			lockedIcon.setVisible(true);
		}
	}
	
	protected final void openPurchaseDialog(){
		BuyBoosterDialog dialog = new BuyBoosterDialog(this.boosterType);
		dialog.setBuyListener(panel);
		panel.container.addActor(dialog);
	}
	
	public final BoosterType getBoosterType() {
		return boosterType;
	}
	
	public final int getCount() {
		return count;
	}
	
	public final boolean isUnlocked() {
		return unlocked;
	}
}
