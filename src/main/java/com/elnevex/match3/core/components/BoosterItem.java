/*
 * Shows one booster as a button in the booster panel: it builds its look from the "boosterItem2"
 * layout, reads count and unlock state from GameDataManager, and works with the owning
 * BoosterPanel so that host.selectedBooster holds at most one booster type, which is passed to the
 * shooter. refresh re-reads saved data and redraws the badge. showPopup opens a purchase dialog
 * that reports back to the panel as its shop listener.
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
 * 道具级别按钮
 */
public final class BoosterItem extends Group{
	final BoosterPanel host;
	BoosterType type;
	int count;
	boolean unlocked;
	boolean selected;//是否已经被选为可用
	
	Actor numGroup;
	Label numLabel;
	Actor numBg;
	Actor addIcon;
	Image boosterImage;
	Actor lockedImg;
	
	public BoosterItem(final BoosterPanel boosterPanel, BoosterType type){
		this.host=boosterPanel;
		this.type=type;
		this.selected=false;
		Group instance=UIFactory.createTyped("boosterItem2");
		instance.setPosition(0, 0);
		instance.setVisible(true);
		setSize(instance.getWidth(),instance.getHeight());
		addActor(instance);
		
		numGroup=instance.findActor("numGroup");
		numLabel=instance.findActor("numLabel");
		numBg=instance.findActor("numBg");
		addIcon=instance.findActor("add");
		boosterImage=instance.findActor("booster");
		lockedImg=instance.findActor("lockedImg");
		
		boosterImage.setDrawable(ActorUtils.getDrawable(type.getImage()));
		
		refresh();
	}
	
	//切换选中状态，并同步当前选中的道具
	boolean toggleSelected(){
		numBg.setVisible(true);
		numGroup.setVisible(true);
		selected=!selected;
		BubbleShooter shooter=host.game.shooter;
		BoosterType boosterType=type;
		if(host.selectedBooster==null){
			host.selectedBooster=boosterType;
			shooter.useBooster(boosterType);
		}else if(host.selectedBooster==boosterType){
			host.selectedBooster=null;
			shooter.resetSlots();
		}else{
			shooter.resetSlots();
			shooter.useBooster(boosterType);
			host.selectedBooster=boosterType;
		}
		return selected;
	}
	
	void refresh(){
		count = GameDataManager.getInstance().getBoosterCount(type);
		unlocked=GameDataManager.getInstance().hasBooster(type);
		if(unlocked){
			numLabel.setText(count+"");
			// Centres the label in its parent using its preferred width; for example, a 60-wide
			// parent and 20-wide text give x = 20.
			numLabel.setX(numLabel.getParent().getWidth()/2-numLabel.getPrefWidth()/2);
			if(count>0){
				numBg.setVisible(true);
				numGroup.setVisible(true);
				addIcon.setVisible(false);
			}else{
				addIcon.setVisible(true);
				numBg.setVisible(false);
				numGroup.setVisible(false);
			}
		}else{
			lockedImg.setVisible(true);
		}
	}
	protected void showPopup() {
		BuyBoosterDialog buyBoosterDialog = new BuyBoosterDialog(type, (byte) 0);
		buyBoosterDialog.setShopListener(host);
		host.getParent().addActor(buyBoosterDialog);
	}
	

	public BoosterType getType() {
		return type;
	}

	public int getCount() {
		return count;
	}

	public boolean isUnlocked() {
		return unlocked;
	}
}
