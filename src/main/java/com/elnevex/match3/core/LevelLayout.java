/*
 * Builds the level screen: the constructor creates the panels and picks a scene by pass condition
 * type. buildLayout then adds the panels to the stage in a fixed order, scene first and top bar
 * last, so later actors draw over earlier ones. On some levels it also shows a rate dialog that
 * stops the level timer, which only the close button restarts.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.OnlineConfigUtil;
import com.elnevex.match3.core.modes.candy.CandyStage;
import com.elnevex.match3.core.modes.scroll.SnapStage;
import com.elnevex.match3.core.modes.wheel.WheelStage;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.components.BoosterPanel;
import com.elnevex.match3.core.components.BubbleShooter;
import com.elnevex.match3.core.components.GameResultController;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.components.LevelTopPanel;
import com.elnevex.match3.core.components.ScoreJars;
import com.elnevex.match3.core.ui.dialog.RateDialog;
import com.elnevex.match3.core.utils.GameDataManager;

/**
 * 关卡界面布局类，负责将各面板及评分弹框加入舞台。
 * 
 */
public final class LevelLayout {
	
	public Board board;
	
	public Stage stage;
	public LevelTopPanel topBar;
	public GameResultController infoPanel;
	public GameScene scene;
	public ScoreJars scoreJars;
	public BubbleShooter shooter;
	public BoosterPanel boosterBar;
	
	public LevelLayout(Board board, Stage stage) {
		this.board = board;
		this.stage = stage;
		this.topBar = new LevelTopPanel(this);
		this.infoPanel = new GameResultController(this);
		// freeWheel and collectCandy get their own scenes; every other pass condition type uses
		// SnapStage.
		if (board.passCondition.getPassConditionType() == PassConditionType.freeWheel) {
			this.scene = new WheelStage(this);
		} else if (board.passCondition.getPassConditionType() == PassConditionType.collectCandy) {
			this.scene = new CandyStage(this);
		} else {
			this.scene = new SnapStage(this);
		}
		this.shooter = new BubbleShooter(this);
		this.scoreJars = new ScoreJars();
		this.boosterBar = new BoosterPanel(this);
	}

	public final void buildLayout() {
		// The scene is fitted to the stage before it is added, and the booster panel's placement
		// below reads the scene's width, so the fit must come first.
		ActorUtils.adaptToStage(this.scene, stage);
		this.stage.addActor(this.scene);
		
		this.shooter.setPosition(0, 0);
		this.stage.addActor(this.shooter);
		
		this.scoreJars.setPosition(0, 0);
		this.stage.addActor(this.scoreJars);
		
		// The booster panel sits 20 pixels in from the scene's right edge and 110 pixels up.
		this.boosterBar.setPosition(this.scene.getWidth()-boosterBar.getWidth()-20, 110);
		this.stage.addActor(this.boosterBar);
		
		// The top bar is centred across the stage, with its top edge at the stage's top.
		float w = (this.stage.getWidth() - this.topBar.getWidth()) / 2;
		float h = this.stage.getHeight() - this.topBar.getHeight();
		this.topBar.setPosition(w, h);
		this.stage.addActor(this.topBar);
		
		// The rate dialog appears on levels 10, 15, 20 and so on, only while the rated count is
		// 0; the level timer is stopped while it shows.
		if(board.levelId >= 10 && board.levelId % 5 == 0
				&& GameDataManager.getInstance().getRatedCount() == 0) {
			//暂停关卡
			if(board.timer != null) {
				// With no timer, nothing is stopped.
				board.timer.stop();
			}
			
			RateDialog rateDialog = new RateDialog();
			// The dialog starts at y 1000 with alpha 0 and slides to the stage centre over 0.5 s
			// while still invisible. Only then does it fade in over another 0.5 s.
			rateDialog.setPosition(this.stage.getWidth()/2-rateDialog.getWidth()/2, 1000);
			stage.addActor(rateDialog);
			
			rateDialog.addAction(Actions.sequence(
					Actions.alpha(0),
					Actions.moveTo(this.stage.getWidth()/2-rateDialog.getWidth()/2, this.stage.getHeight()/2-rateDialog.getHeight()/2, 0.5f, Interpolation.exp5),
					Actions.alpha(1, 0.5f, Interpolation.exp5)));
			
			rateDialog.setOnRate(new Runnable() {
				
				@Override
				public void run() {
					AudioManager.playSound("sound.button.click");
					
					if(board.timer != null) {
						board.timer.stop();
					}
					//打开评分页面
					String url = OnlineConfigUtil.getValue("RATE_PAGE_URL");
					// The page opens and the game is marked rated only when the configured value is
					// non-empty; the timer stays stopped.
					if(url !=null && !"".equals(url)) {
						// The configured value is read a second time here rather than reusing url.
						Gdx.net.openURI(OnlineConfigUtil.getValue("RATE_PAGE_URL"));
						
						GameDataManager.getInstance().markRated();
					}
				}
			});
			
			rateDialog.setOnClose(new Runnable() {
				
				@Override
				public void run() {
					AudioManager.playSound("sound.button.click");
					
					if(board.timer != null) {
						// This is the only path shown that restarts the timer after either stop.
						board.timer.start();
					}
				}
			});
		}
	}
}
