/*
 * Popup shown when a level is failed, displaying the level number and its pass condition
 * description taken from a LevelLayout. The constructor builds the layout and wires the buttons,
 * but the entrance animation starts only when show is called. Close stops the music, hides the
 * dialog and then returns to the level select screen with this level selected. Retry hides the
 * dialog and at once opens a PassConditionDialog on the level's stage, whose close callback
 * performs the same return. hide runs its callback after popOff ends and then removes the dialog.
 */
package com.elnevex.match3.core.ui.dialog2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.uiediter.ActionManager;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;
import com.elnevex.match3.MainGame;
import com.elnevex.match3.core.LevelLayout;
import com.elnevex.match3.core.utils.ActorAnimator;

/**
 * 游戏失败提示框
 * 
 */
public final class FailureDialog extends Group {
	/**
	 * Supplies the level id, the pass condition and the stage for the follow-up dialog.
	 */
	LevelLayout level;
    Group root;
    Actor retryButton, closeButton,grayBg;
    
    public FailureDialog(LevelLayout level){  
    	this.level=level;
        root = UIFactory.createGroup("ui/component/failure_dialog.xml");
        setSize(root.getWidth(), root.getHeight());
        addActor(root);
        ActorUtils.setOriginCenter(root);
        
        retryButton = root.findActor("retry");
        closeButton = root.findActor("close");
        grayBg=root.findActor("grayBg");
        
        Label levelLabel = (Label)root.findActor("levelLabel");
        Actor dialogBg = root.findActor("dialogBg");
        Label targetDescLabel = (Label)root.findActor("targetDescLabel");
        
        dialogBg.setOrigin(dialogBg.getWidth()/2, dialogBg.getHeight()/2);
        dialogBg.addAction(Actions.forever(Actions.rotateBy(-360, 15)));
        
        // The level number comes from the board, so the title matches the level that was just
        // played.
        levelLabel.setText("Level " + level.board.levelId);
        ActorUtils.centerLabel(levelLabel);
        targetDescLabel.setText(level.board.passCondition.getPassConditionType().getDescription());
        
        // Starts the button's looping highlight animation straight away, before show is called.
        ActorAnimator.playButtonActive(retryButton);
        retryButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // Closes this dialog with no callback and opens the pass condition dialog right
                // away. Returning to the level select screen happens only when that dialog is
                // closed.
                hide(null);
                openPassConditionDialog(new Runnable() {
                    @Override
                    public void run() {
                        MainGame game = (MainGame)GameHolder.getGame();
                        game.levelSelectScreen.setSelectedLevel(level.board.levelId);
                        game.setScreen(game.levelSelectScreen);
                    }
                });
            }
        });
        
        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // Music stops immediately, while the screen switch waits inside the hide callback
                // until popOff finishes.
                AudioManager.stopMusic();
                hide(new Runnable(){
                    @Override
                    public void run() {
                        //返回
                        MainGame game = (MainGame)GameHolder.getGame();
                        game.levelSelectScreen.setSelectedLevel(level.board.levelId);
                        game.setScreen(game.levelSelectScreen);
                    }
                });
                super.clicked(event, x, y);
            }
        });
    }
    
    /**
     * Call this after the dialog has been added to a stage; the root begins transparent and the
     * gray backdrop fades to 0.7 alpha only once popOn completes.
     */
    public void show(){
    	setVisible(true);
    	root.setColor(Color.CLEAR);
    	root.addAction(Actions.sequence(ActionManager.loadAction("popOn"),Actions.run(new Runnable() {
			@Override
			public void run() {
				grayBg.setVisible(true);
				grayBg.addAction(Actions.sequence(Actions.alpha(0),Actions.alpha(0.7f, 0.1f)));
			}
		})));
    	// Plays the same named entrance action that PassConditionDialog uses on its play button.
    	ActorAnimator.playActorAction(retryButton, "passConditonPlayOut");
    }
    
    /**
     * The callback is captured when hide is called and runs after popOff, before the dialog
     * removes itself, so it can still switch screens while this dialog is attached.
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
				FailureDialog.this.remove();
			}
		})));
    }
    
    protected void openPassConditionDialog(Runnable r){
        // Added to the level's stage rather than to this dialog, so it survives this dialog's
        // removal; its constructor starts its own entrance animation.
        PassConditionDialog passConditionDialog = new PassConditionDialog(level.board.levelId, level.board.passCondition);
        passConditionDialog.setCloseCallback(r);
        level.stage.addActor(passConditionDialog);
    }
}
