/*
 * Shows the top bar of a level: the current score, the pass targets with their counts, and a
 * progress bar toward the star thresholds. The constructor takes the board, level definition and
 * progress from the LevelLayout, then buildUi loads the "topComponent" layout and fills it.
 * updateScore is called as the score changes. It redraws the label and the bar and plays a
 * one-time fly-in animation for each star threshold newly reached, using the star*Earned flags so
 * that no star animates twice.
 */
package com.elnevex.match3.core.components;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.anim.AnimationSourceActor;
import com.lorrolix.common.scene2d.anim.AnimationSource;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.LevelLayout;
import com.elnevex.match3.core.entity.LevelDataDefinition;
import com.elnevex.match3.core.entity.LevelProgress;
import com.elnevex.match3.core.ui.actor.TargetItemActor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关卡顶部面板，用来显示关卡的基本信息，包含目标和得分等
 *
 */
public final class LevelTopPanel extends Group{
	//目标星，分数等等
	Label scoreLabel;
	Actor star1;
	Actor star2;
	Actor star3;
	/**
	 * Star thresholds from the level definition. Indices 0 to 2 are read, so the array needs at
	 * least three entries.
	 */
	int[] starScores;
	
	/**
	 * Each flag is set once a star's animation has started and is never cleared, so each star
	 * animates at most once per panel.
	 */
	boolean star1Earned,star2Earned,star3Earned;
	
	/**
	 * Both maps are keyed by target name and filled with the same TargetItemActor instances in
	 * buildUi.
	 */
	Map<String, Actor> targetActors;
	Map<String, TargetItemActor> targetItems;
	
	StarProgressBar starBar;
	
	public Board gameData;
	public LevelDataDefinition levelData;
	public LevelProgress score;
	public LevelLayout context;
	
	public LevelTopPanel(LevelLayout context) {
		this.context=context;
		gameData = context.board;
		levelData = gameData.levelData;
		score = gameData.progress;
		starScores = levelData.getStarScores();
		targetActors = new HashMap<String,Actor>();
		targetItems = new HashMap<String,TargetItemActor>();
		star1Earned=false;
		star2Earned=false;
		star3Earned=false;
		
		buildUi();
	}
	private void buildUi(){
		Group instance=UIFactory.createTyped("topComponent");
		instance.setPosition(0,0);
		setSize(instance.getWidth(), instance.getHeight());
		addActor(instance);
		
		scoreLabel = instance.findActor("scoreNum");
		scoreLabel.setText(score.getCurrScore()+"");
		// Centres the score text in its parent using the label's preferred width.
		scoreLabel.setX(scoreLabel.getParent().getWidth()/2-scoreLabel.getPrefWidth()/2);
		star1 = instance.findActor("star1");
		star2 = instance.findActor("star2");
		star3 = instance.findActor("star3");
		
		Group targetsGroup=instance.findActor("targetsGroup");
		Map<String, Integer> targetMap = levelData.getPassCondition().getTargetMap();
		int targetSize = targetMap.size();
		// This local list keeps the target actors in creation order for the layout pass below;
		// that order follows the target map's key iteration.
		List<TargetItemActor> targetActors=new ArrayList<TargetItemActor>();
		//把目标数量的actor放到行中：
		if(targetSize>0&&targetMap!=null&&targetMap.size()>0){
			Integer targetCount;
			TargetItemActor targetItem;
			for(String target: targetMap.keySet()){
				targetCount = targetMap.get(target);
				targetItem = new TargetItemActor(target,targetCount);
				targetItems.put(target, targetItem);
				this.targetActors.put(target, targetItem);
				targetsGroup.addActor(targetItem);
				targetActors.add(targetItem);
			}
		}
		// The spacing depends on the target count so the row fits: 3 targets give 12, 4 give -5 (a
		// slight overlap), 5 give -15, and any other count gives 30.
		float gap;
		if(targetActors.size()==3){
			gap=12;
		}else if(targetActors.size()==4){
			gap=-5;
		}else if(targetActors.size()==5){
			gap=-15;
		}else{
			gap=30;
		}
		// Each target sits to the right of the previous one plus the gap, aligned to the top of
		// targetsGroup. For example, two 80-wide targets with gap 30 go at x=30 and
		// x=30+80+30=140.
		for(int i=0;i<targetActors.size();i++){
			TargetItemActor t=targetActors.get(i);
			if(i==0){
				float x=0+gap;
				t.setPosition(x, targetsGroup.getHeight()-t.getHeight());
			}else{
				Actor lastActor = targetActors.get(i-1);
				float x=lastActor.getX()+lastActor.getWidth()+gap;
				t.setPosition(x, targetsGroup.getHeight()-t.getHeight());
			}
		}
		
		starBar=new StarProgressBar(levelData.getStarScores());
		Group group=instance.findActor("progressGroup");
		// Centres the bar inside progressGroup.
		starBar.setPosition(group.getWidth()/2-starBar.getWidth()/2,group.getHeight()/2-starBar.getHeight()/2);
		group.addActor(starBar);
	}
	
	public synchronized void updateScore(){
		int scoreInt = score.getCurrScore();
		scoreLabel.setText(scoreInt+"");
		scoreLabel.setX(scoreLabel.getParent().getWidth()/2-scoreLabel.getPrefWidth()/2);
		
		//更新得分进度
		starBar.progressBar.setProgress(scoreInt);
		
		//评星
		if(scoreInt>=starScores[0]&&!star1Earned){
			final Actor actor=UIFactory.createActor("littleStarOn");
			actor.setOrigin(actor.getWidth()/2, actor.getHeight()/2);
			// The star starts 600 units below its slot, in the slot's parent. It grows to triple
			// size, settles back, then spins two full turns while flying to the slot. When it
			// lands, a sound plays and a light effect is centred on the slot.
			actor.setPosition(star1.getX(), star1.getY()-600);
			star1.getParent().addActor(actor);
			
			// The flag is set before the animation runs, so another update during the animation
			// won't start it again.
			star1Earned=true;
			
			actor.addAction(Actions.sequence(
					Actions.scaleTo(3.0f, 3.0f, 0.3f, Interpolation.swingOut),
					Actions.delay(0.2f),
					Actions.scaleTo(1.0f, 1.0f, 0.2f,Interpolation.swingIn),
					
					Actions.parallel(
							Actions.rotateBy(720f, 1.0f),
							Actions.moveTo(star1.getX(), star1.getY(), 1f,Interpolation.exp5),
							Actions.scaleTo(1.5f, 1.5f, 1.0f,Interpolation.swingOut)
							),
					Actions.scaleTo(1.2f, 1.2f, 0.2f,Interpolation.swingIn),
					Actions.run(new Runnable() {
						public void run() {
							AudioManager.playSound("sound.get.star1");
							AnimationSourceActor aa = new AnimationSourceActor(new AnimationSource("littleLight"));
							aa.setPosition(star1.getX(Align.center), star1.getY(Align.center), Align.center);
							star1.getParent().addActor(aa);
						}
					})
					));
		}
		// Same sequence as the first star, using star2's slot and sound.
		if(scoreInt>=starScores[1]&&!star2Earned){
			final Actor actor=UIFactory.createActor("littleStarOn");
			actor.setOrigin(actor.getWidth()/2, actor.getHeight()/2);
			actor.setPosition(star2.getX(), star2.getY()-600);
			star2.getParent().addActor(actor);
			
			star2Earned=true;
			
			actor.addAction(Actions.sequence(
					Actions.scaleTo(3.0f, 3.0f, 0.3f, Interpolation.swingOut),
					Actions.delay(0.2f),
					Actions.scaleTo(1.0f, 1.0f, 0.2f,Interpolation.swingIn),
					
					Actions.parallel(
							Actions.rotateBy(720f, 1.0f),
							Actions.moveTo(star2.getX(), star2.getY(), 1f,Interpolation.exp5),
							Actions.scaleTo(1.5f, 1.5f, 1.0f,Interpolation.swingOut)
							),
					Actions.scaleTo(1.2f, 1.2f, 0.2f,Interpolation.swingIn),
					Actions.run(new Runnable() {
						public void run() {
							AudioManager.playSound("sound.get.star2");
							AnimationSourceActor aa = new AnimationSourceActor(new AnimationSource("littleLight"));
							aa.setPosition(star2.getX(Align.center), star2.getY(Align.center), Align.center);
							star2.getParent().addActor(aa);
						}
					})
					));
		}
		// Same sequence again for the third star.
		if(scoreInt>=starScores[2]&&!star3Earned){
			final Actor actor=UIFactory.createActor("littleStarOn");
			actor.setOrigin(actor.getWidth()/2, actor.getHeight()/2);
			actor.setPosition(star3.getX(), star3.getY()-600);
			star3.getParent().addActor(actor);
			
			star3Earned=true;
			
			actor.addAction(Actions.sequence(
					Actions.scaleTo(3.0f, 3.0f, 0.3f, Interpolation.swingOut),
					Actions.delay(0.2f),
					Actions.scaleTo(1.0f, 1.0f, 0.2f,Interpolation.swingIn),
					Actions.parallel(
							Actions.rotateBy(720f, 1.0f),
							Actions.moveTo(star3.getX(), star3.getY(), 1f,Interpolation.exp5),
							Actions.scaleTo(1.5f, 1.5f, 1.0f,Interpolation.swingOut)
							),
					Actions.scaleTo(1.2f, 1.2f, 0.2f,Interpolation.swingIn),
					Actions.run(new Runnable() {
						public void run() {
							AudioManager.playSound("sound.get.star3");
							AnimationSourceActor aa = new AnimationSourceActor(new AnimationSource("littleLight"));
							aa.setPosition(star3.getX(Align.center), star3.getY(Align.center), Align.center);
							star3.getParent().addActor(aa);
						}
					})
					));
		}
	}
	
	
	
	public Map<String, TargetItemActor> getTargetItems() {
		return targetItems;
	}

}
