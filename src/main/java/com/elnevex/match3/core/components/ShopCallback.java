/*
 * Lays out a row of three booster slots for the pre-level shop and tracks which boosters the
 * player has picked. Slot one is reflectLine and slot three colorBrush, while the middle slot
 * depends on the level's pass condition. Each slot gets a touch listener that toggles selection or
 * opens a purchase dialog, and refreshItems re-reads stock for every slot.
 */
package com.elnevex.match3.core.components;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.enums.BoosterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ShopCallback extends Group {
	
	/**
	 * Horizontal distance between slot origins, so slots sit at x = 0, 160 and 320.
	 */
	static float ITEM_SPACING = 160;

	PassCondition passCondition;
	Map<BoosterType, BoosterItem2> boosterItems;
	/**
	 * Boosters the player has picked, in pick order and without duplicates.
	 */
	List<BoosterType> selectedBoosters;
	
	Group container;//外部UI Container
	
	public ShopCallback(PassCondition passCondition,Group container) {
		this.passCondition = passCondition;
		this.container = container;

		boosterItems = new HashMap<BoosterType, BoosterItem2>();
		selectedBoosters = new ArrayList<BoosterType>();
		
		//道具1
		BoosterItem2 item1 = new BoosterItem2(this,BoosterType.reflectLine);
		item1.setPosition(0, 0);
		boosterItems.put(BoosterType.reflectLine, item1);
		this.addActor(item1);
		
		//道具2
		BoosterItem2 item2 = null;
		// A move limit wins over a time limit: a level with moveLimit 20 and timeLimit 60 gets
		// addMoves.
		if(this.passCondition.getMoveLimit()>0){
			item2 = new BoosterItem2(this, BoosterType.addMoves);
			item2.setPosition(ITEM_SPACING, 0);
			boosterItems.put(BoosterType.addMoves, item2);
			
		}else if (this.passCondition.getTimeLimit()>0){
			item2 = new BoosterItem2(this, BoosterType.addTimes);
			item2.setPosition(ITEM_SPACING, 0);
			boosterItems.put(BoosterType.addTimes, item2);
		}
		this.addActor(item2);
		
		//道具3
		BoosterItem2 item3 = new BoosterItem2(this,BoosterType.colorBrush);
		item3.setPosition(ITEM_SPACING * 2, 0);
		boosterItems.put(BoosterType.colorBrush, item3);
		this.addActor(item3);
		
		// Width runs from x 0 to the end of the third slot, using item1's size for every slot.
		setSize(ITEM_SPACING * 2+item1.getWidth(), item1.getHeight());
		
		bindListener(item1);
		bindListener(item2);
		bindListener(item3);
		
		refreshItems();
	}
	
	
	
	/**
	 * A touch on a locked slot only plays the squash animation. On an unlocked slot with stock it
	 * toggles selection, swapping the count badge for the ok icon, and with zero stock it opens
	 * the purchase dialog.
	 */
	private void bindListener(final BoosterItem2 item) {
		item.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				AudioManager.playSound("sound.button.click");
				if(item.isUnlocked()){
					if(item.getCount()>0){
						
						boolean selected = false;
						if(!item.selected){
							item.numBg.setVisible(false);
							item.numGroup.setVisible(false);
							item.okIcon.setVisible(true);
							// In either branch selected ends up flipped: false becomes true here,
							// and true becomes false below because the local is false.
							item.selected = !item.selected ? true:selected;
						}else{
							item.numBg.setVisible(true);
							item.numGroup.setVisible(true);
							item.okIcon.setVisible(false);
							item.selected = !item.selected ? true : selected;
						}
						if(item.selected){
							if(!selectedBoosters.contains(item.getBoosterType()))
								selectedBoosters.add(item.getBoosterType());
						}else{
							if(selectedBoosters.contains(item.getBoosterType()))
								selectedBoosters.remove(item.getBoosterType());
						}
					}else{
						item.openPurchaseDialog();
					}
				}
				// Centring the origin makes the three 0.06-second scale steps, 0.18 seconds in
				// all, squash around the slot's middle.
				item.setOrigin(item.getWidth()/2,item.getHeight()/2);
				item.addAction(Actions.sequence(Actions.scaleTo(1.1f, 0.9f,0.06f,Interpolation.exp5),
						Actions.scaleTo(0.9f, 1.1f,0.06f,Interpolation.exp5),
						Actions.scaleTo(1,1,0.06f,Interpolation.exp5)));
				// InputListener's default touchDown returns false, so this listener gets no later
				// touchUp or drag events for the touch.
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}
	
	public final List<BoosterType> getSelectedBoosters(){
		return selectedBoosters;
	}
	
	public final void refreshItems(){
		Set<BoosterType> set = this.boosterItems.keySet();
		for(Iterator<BoosterType> iter = set.iterator();iter.hasNext();){
			BoosterType type = iter.next();
			boosterItems.get(type).refreshState();
		}
	}
}
