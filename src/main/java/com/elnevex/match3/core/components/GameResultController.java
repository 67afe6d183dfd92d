/*
 * Shows the level's end-of-play dialogs on the stage, with sounds and optional ads, and also the
 * no-more-moves and pause dialogs. Closing the no-more-moves dialog leads back into
 * showResult(false). The pause dialog is kept in a field so it can be hidden later.
 */
package com.elnevex.match3.core.components;

import com.badlogic.gdx.math.MathUtils;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.LevelLayout;
import com.elnevex.match3.core.ui.dialog2.FailureDialog;
import com.elnevex.match3.core.ui.dialog2.NoMoreMovesDialog;
import com.elnevex.match3.core.ui.dialog2.PauseDialog;
import com.elnevex.match3.core.ui.dialog2.SuccessDialog;

/**
 * 负责提示游戏的过关与失败
 */
public final class GameResultController {
	LevelLayout context;
	Board gameData;
	PauseDialog pauseDialog;
	
	public GameResultController(LevelLayout context) {
		this.context = context;
		gameData = context.board;
	}
	public void showResult(final boolean passed){
		if(passed){//过关
			// On success, ads are only considered after level 3, and then only on a coin flip,
			// about half the time.
			if(gameData.levelId>3){
				if(LorroLix.adService!=null){
					boolean b = MathUtils.randomBoolean();
					if(b){
						LorroLix.adService.showAd();
					}
				}
			}
			
			AudioManager.stopMusic();
			AudioManager.playSound("sound.game.success");
			
			SuccessDialog successDialog = new SuccessDialog(context);
			context.stage.addActor(successDialog);
			successDialog.show();
		}else{//过不了关
			// On failure, an ad is shown whenever an ad service exists, and unlike success, the
			// music keeps playing.
			if(LorroLix.adService!=null){
				LorroLix.adService.showAd();
			}
			
			AudioManager.playSound("sound.game.failed");
			
			FailureDialog failureDialog = new FailureDialog(context);
			context.stage.addActor(failureDialog);
			failureDialog.show();
		}
	}
	
	public void showNoMoreMovesDialog(){
		NoMoreMovesDialog dlg = new NoMoreMovesDialog(context);
		// Both the ad reward and the booster reward give extra time on timed levels (time limit
		// above zero) and extra moves on all others.
		dlg.setAdCallback(new Runnable() {
			public void run() {
				if(gameData.passCondition.getTimeLimit()>0){
					context.scene.addExtraTime();
				}else{
					context.scene.addExtraMoves();
				}
			}
		});
		dlg.setBoosterCallback(new Runnable() {
			public void run() {
				if(gameData.passCondition.getTimeLimit()>0){
					context.scene.addExtraTime();
				}else{
					context.scene.addExtraMoves();
				}
			}
		});
		dlg.setCloseCallback(new Runnable() {
			public void run() {
				showResult(false);
			}
		});
		context.stage.addActor(dlg);
	}
	public void showPauseDialog(){
		pauseDialog = new PauseDialog(context);
		context.stage.addActor(pauseDialog);
		pauseDialog.show();
	}
	public void hidePauseDialog(){
		// Guards against hidePauseDialog running before showPauseDialog.
		if(pauseDialog!=null)
			pauseDialog.hide(null);
	}
}
