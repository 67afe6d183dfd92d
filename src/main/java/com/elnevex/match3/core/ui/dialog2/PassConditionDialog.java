/*
 * Popup shown before a level starts, displaying the level number, the pass condition description,
 * the stars earned earlier and a booster selection panel. The constructor builds the layout, wires
 * the buttons and starts the entrance animation immediately. Play needs at least one unit of
 * energy: it removes the dialog, spends one unit unless GameConfig.unlimitedEnergy is set, passes
 * the level and the selected boosters to the game screen and switches to it; with no energy it
 * opens a BuyLivesDialog inside this dialog. Close hides the dialog and then runs whatever was
 * given to setCloseCallback.
 */
package com.elnevex.match3.core.ui.dialog2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.uiediter.ActionManager;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;
import com.elnevex.match3.MainGame;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.components.ShopCallback;
import com.elnevex.match3.core.utils.ActorAnimator;
import com.elnevex.match3.core.utils.GameDataManager;

/**
 * 过关条件信息提示
 * 
 */
public final class PassConditionDialog extends Group {
	/**
	 * Read when close is clicked rather than at construction, so setting it after the constructor
	 * still takes effect; null means the dialog just closes.
	 */
	Runnable closeCallback;
	/** 布局 */
	Group root;
	final int level;
	final PassCondition passCondition;
	/**
	 * Its getSelectedBoosters result is handed to the game screen when play starts the level.
	 */
	ShopCallback boosterPanel;
	Actor playButton,closeButton,grayBg;
	
	private Runnable showCallback,hideCallback;

	public PassConditionDialog(int level, PassCondition passCondition) {
		this.level = level;
		this.passCondition = passCondition;
		
		showCallback=null;
		root = UIFactory.createGroup("ui/component/passcondition_dialog.xml");
		setSize(root.getWidth(), root.getHeight());
		addActor(root);

		ActorUtils.setOriginCenter(root);

		Label levelLabel = (Label) root.findActor("levelLabel");
		levelLabel.setText("Level " + level);
		levelLabel.setX(levelLabel.getParent().getWidth() / 2 - levelLabel.getPrefWidth() / 2);

		Group boosterGroup = (Group) root.findActor("boosterGroup");
		boosterPanel = new ShopCallback(passCondition,root);
		// Centered horizontally inside the booster group, 16 units above its bottom edge.
		boosterPanel.setPosition(boosterGroup.getWidth() / 2 - boosterPanel.getWidth() / 2, 16);
		boosterGroup.addActor(boosterPanel);
		
		playButton = root.findActor("play");
		closeButton = root.findActor("close");
		grayBg=root.findActor("grayBg");

		Label targetDescLabel = (Label) root.findActor("targetDescLabel");
		targetDescLabel.setText(passCondition.getPassConditionType().getDescription());
		targetDescLabel.setX(targetDescLabel.getParent().getWidth() / 2 - targetDescLabel.getPrefWidth() / 2);
		
		Actor dialogBg = root.findActor("dialogBg");
		dialogBg.setOrigin(dialogBg.getWidth()/2, dialogBg.getHeight()/2);
		dialogBg.addAction(Actions.forever(Actions.rotateBy(-360, 15)));
		
		Actor star1 = root.findActor("star1");
		Actor star2 = root.findActor("star2");
		Actor star3 = root.findActor("star3");
		
		// With no saved data the stars keep whatever visibility the layout gives them; a starNum
		// of 2 shows star1 and star2.
		LevelData levelData = GameDataManager.getInstance().getLevelData(level);
		if(levelData != null){
			int starNum = levelData.getStarNum();
			if(starNum > 0){
				star1.setVisible(true);
			}
			if(starNum >=2){
				star2.setVisible(true);
			}
			if(starNum >= 3){
				star3.setVisible(true);
			}
		}
		
		playButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				int energy = GameDataManager.getInstance().getEnergy();
				// A count of 0 or less leads to the buy dialog instead of starting the level.
				if (energy > 0) {
					// Removed at once with no popOff animation, because the screen changes
					// straight afterward.
					PassConditionDialog.this.remove();
					if (!GameConfig.unlimitedEnergy) {
						GameDataManager.getInstance().consumeEnergy();
					}
					MainGame game = (MainGame)GameHolder.getGame();
					game.gameScreen.setLevel(level);
					game.gameScreen.setBoosters(boosterPanel.getSelectedBoosters());
					game.setScreen(game.gameScreen);
				} else {
					// Added as a child, so it is drawn above this dialog and goes away with it;
					// its own constructor plays its entrance.
					BuyLivesDialog dialog = new BuyLivesDialog();
					PassConditionDialog.this.addActor(dialog);
				}
				super.clicked(event, x, y);
			}
		});
		
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				// Passes the stored callback so the caller's follow-up, such as a screen switch,
				// runs after popOff.
				hide(closeCallback);
				super.clicked(event, x, y);
			}
		});
		
		setVisible(true);
		root.setColor(Color.CLEAR);
		root.addAction(Actions.sequence(ActionManager.loadAction("popOn"),Actions.run(new Runnable() {
			@Override
			public void run() {
				grayBg.setVisible(true);
				grayBg.addAction(Actions.sequence(Actions.alpha(0),Actions.alpha(0.7f, 0.1f)));
			}
		})));
		
		// Plays the named entrance action on the play button alongside the pop-on of the root.
		ActorAnimator.playActorAction(playButton, "passConditonPlayOut");
		if(showCallback != null){
			showCallback.run();
		}
	}
	
	/**
	 * The callback r runs only after popOff ends, but hideCallback runs immediately, before the
	 * animation has started playing.
	 */
	public void hide(Runnable r) {
		grayBg.setVisible(false);
    	root.addAction(Actions.sequence(ActionManager.loadAction("popOff"), Actions.run(new Runnable() {
			private final Runnable callback = r;
			@Override
			public void run() {
				if(callback != null){
					callback.run();
				}
				PassConditionDialog.this.remove();
			}
		})));
    	if(hideCallback != null){
    		hideCallback.run();
    	}
    }
	
	/**
	 * Has to be called before close is clicked; the latest value wins.
	 */
	public void setCloseCallback(Runnable closeCallback){
	    this.closeCallback = closeCallback;
	}
}
