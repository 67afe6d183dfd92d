/*
 * A regular tile that can carry a magic effect. scheduleRemoval calls destroy to decide whether
 * the tile leaves the board, clearing its cell and adding combo-based points with a floating
 * label. It then either hands the tile to a black hole or, after a delay, plays a pop animation,
 * fires the effect, and recycles when the animation ends. recycle reports the removal, first
 * flying a goal image to the bar for a bare top-row tile when a collect-star target exists.
 * onLanded awards jar points by horizontal position, and draw layers an overlay per effect type.
 */
package com.elnevex.match3.core.special;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.actions.BezierMoveToAction;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.uiediter.ActionManager;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.JudgeResult;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.ui.actor.MagicGoalImage;
import com.elnevex.match3.core.ui.actor.TargetItemActor;

/**
 * 魔法元素
 */
public final class MagicElement extends BoardElement {

	public MagicElement(int column, int row, ElementType type, GameScene context) {
		super(column, row, type, context);
	}
	
	@Override
	public final void recycle(){
		// Cleared so the flag set by scheduleRemoval and destroy does not carry over into the
		// tile's next use.
		destroyed=false;
		TargetItemActor targetItemActor = context.context.topBar.getTargetItems().get(PassConditionType.collectStar.getType());
		// Evaluated before the effect is cleared below, since clearing it first would make every
		// tile pass the effect==null test.
		boolean shouldFlyToBar = targetItemActor!=null && row==0 && effect==null;
		
		if(effect != null){
			setEffect(null);
		}
		// With a flight, the removal is reported 1 s into it while the image keeps moving;
		// otherwise it is reported at once.
		if(shouldFlyToBar){
			//移动到顶部条上去
			final Actor goalImage = new MagicGoalImage(0,context);
			
			//飞行
			Vector2 localToStageCoordinates = localToStageCoordinates(new Vector2());
			goalImage.setPosition(localToStageCoordinates.x,localToStageCoordinates.y);
			getStage().addActor(goalImage);

			Vector2 targetV = targetItemActor.localToStageCoordinates(new Vector2());
			Vector2 offset = new Vector2(14,40);
			BezierMoveToAction ma = new BezierMoveToAction(targetV.x+offset.x,targetV.y+offset.y,1,0.7f);
			ma.setInterpolation(Interpolation.exp5);
			
			//播放音频
			AudioManager.playSound("sound.element.flytopbar");

			goalImage.addAction(Actions.sequence(
					Actions.parallel(
							ma,
							Actions.sequence(
									Actions.delay(1),
									Actions.run(new Runnable() {
										public void run() {
											context.boardListener.onElementRemoved(MagicElement.this,removeAfter);
										}
									})
							),
							Actions.sequence(
								Actions.scaleTo(1.2f, 1.2f,0.25f),
								Actions.scaleTo(0.7f, 0.7f,0.75f)
							)),
					Actions.run(new Runnable() {
						public void run() {
							goalImage.remove();
						}
					})
			));
		}else{
			context.boardListener.onElementRemoved(MagicElement.this,removeAfter);
		}

		// removeAfter comes from the last destroy; a frozen or covered tile that stayed is not
		// detached.
		if(removeAfter){
			remove();
		}
	}

	/**
	 * Set by destroy: true when the tile leaves the board. Read by recycle and by the delayed step
	 * in scheduleRemoval.
	 */
	boolean removeAfter;

	/**
	 * Whether destroy leaves this tile on the board: only an unconsumed tile whose effect is frozen
	 * or cover stays.
	 */
	public final boolean staysWhenDestroyed(){
		return !consumed && effect != null && (effect.getMagicType() == MagicType.frozen || effect.getMagicType() == MagicType.cover);
	}

	/**
	 * The points destroy adds for a tile it removes.
	 */
	public final int getPopScore(){
		// Ten points plus five per combo step past the first: comboCount 1 gives 10, comboCount 4
		// gives 25.
		return (board.comboCount-1)*5 + 10;
	}

	@Override
	protected final void destroy() {
		destroyed=true;
		// Computed before any cleanup, so a tile that stays keeps its body, its cell and adds no
		// score.
		removeAfter = !staysWhenDestroyed();

		//直接移除刚体
		if(removeAfter){
			if(body!=null){
	    		destroyBody();
	    	}
	    	board.putElement(column, row, null);

			//计算分数
			int score = getPopScore();
			board.progress.addScore(score);

			//分数动画
			Label scoreLabel = ActorUtils.createLabel("num64", score+"", Color.WHITE);
			final Group container = new Group();
			container.setSize(scoreLabel.getPrefWidth(), scoreLabel.getPrefHeight());
			container.addActor(scoreLabel);
			container.setOrigin(container.getWidth()/2, container.getHeight()/2);

			container.setPosition(getX(Align.center), getY(Align.center),Align.center);

			// The score is added even without a parent; only the floating label needs one. After
			// the label's addScore action, the top bar score is refreshed.
			if(getParent() != null){
				getParent().addActor(container);
				container.addAction(Actions.sequence(
						ActionManager.loadAction("addScore"),
						Actions.run(new Runnable() {
							public void run() {
								container.remove();

								//更新目标显示
								context.context.topBar.updateScore();
							}
						})
				));
			}

		}
	}
	
	@Override
	protected final void scheduleRemoval(final Object data){
		this.destroyed=true;
		// destroy runs first so removeAfter is known before the delayed step reads it.
		destroy();
		if(blackHole!=null){
			absorbIntoBlackHole();
		}else{
			final AnimationActor anim;
			// Flagged tiles use the fire pop animation; the animation's completion, not this
			// action, triggers recycle.
			if(isFlagged()){
				anim = AnimationManager.createDefaultActor("animationEleFire2");
			}else{
				anim = AnimationManager.createDefaultActor("animationEle");
			}
			anim.setSize(100, 100);
			anim.setOnComplete(new Runnable() {
				public void run() {
					recycle();
				}
			});
			// data must be an Integer; it staggers the pop by 0.02 s per unit, so 5 gives a 0.1 s
			// delay.
			int duration = (Integer)data;
			addAction(Actions.sequence(
					Actions.delay(duration*0.02f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// Only a leaving tile is hidden; a tile that stays remains visible
							// under the pop.
							if(removeAfter){
								setVisible(false);
							}
							
	    				    anim.setPosition(getX(Align.center), getY(Align.center),Align.center);
	    				    context.frontGroup.addActor(anim);
	    				    if(effect != null) effect.activate();
	    				}
					})
			));
		}
	}
	
	@Override
	protected final void onLanded(){
		//加分
		Vector2 inVector = localToStageCoordinates(new Vector2(this.getWidth() / 2, this.getHeight() / 2));

		int score = 100;
		Actor scorePosActor = context.context.scoreJars.getJar1();
		// Bands by center x: up to 150 is jar1 for 100, (150,300] jar2 for 500, (300,420] jar3 for
		// 1000, (420,565] jar4 for 500, above 565 jar5 for 100; x = 350 lands in jar3 for 1000.
		if (inVector.x > 150f && inVector.x <= 300) {
			scorePosActor = context.context.scoreJars.getJar2();
			score = 500;
		} else if (inVector.x > 300f && inVector.x <= 420) {
			scorePosActor = context.context.scoreJars.getJar3();
			score = 1000;
		} else if (inVector.x > 420f && inVector.x <= 565) {
			scorePosActor = context.context.scoreJars.getJar4();
			score = 500;
		} else if (inVector.x > 565f) {
			scorePosActor = context.context.scoreJars.getJar5();
			score = 100;
		}
		board.progress.addScore(score);
		// A score target counts these points as they are added: a level that goes on is judged
		// again. A finished one (its end bonus lands here too) is not.
		if (!board.finished && board.judgeResult == JudgeResult.goOn
				&& board.passCondition.getPassConditionType() == PassConditionType.targetScore) {
			context.gameOverChecker.judge();
		}

		// 加分动画
		Label scoreLabel = ActorUtils.createLabel("num90", score + "", Color.WHITE);
		final Group container = new Group();
		container.setSize(scoreLabel.getPrefWidth(), scoreLabel.getPrefHeight());
		container.addActor(scoreLabel);
		container.setOrigin(container.getWidth() / 2, container.getHeight() / 2);

		// The label, light and star sit at the jar's center x at fixed heights 130, 120 and 150,
		// and are added to the game scene rather than the board.
		container.setPosition(scorePosActor.getX(Align.center), 130, Align.center);
		context.addActor(container);
		container.addAction(Actions.sequence(ActionManager.loadAction("addJarScore"),
				Actions.run(new Runnable() {
					public void run() {
						container.remove();
						context.context.topBar.updateScore();
					}
				})));

		//添加罐子动画
		AnimationActor animationActor = AnimationManager.createDefaultActor("animationJarLight");
		AnimationActor animationActor2 = AnimationManager.createDefaultActor("animationJarStar");
		animationActor.setPosition(scorePosActor.getX(Align.center), 120, Align.center);
		animationActor2.setPosition(scorePosActor.getX(Align.center), 150, Align.center);
		context.addActor(animationActor);
		context.addActor(animationActor2);
	}
	
	@Override
	public final void draw(Batch batch, float parentAlpha) {
		Color color = this.getColor();
        // Tint with the actor color, its alpha scaled by parentAlpha.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
       
        if(this.effect == null){
        	batch.draw(ActorUtils.getRegion(type.getImageName()), getX(), getY(), getOriginX(), getOriginY(), 
    				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }else if(effect.getMagicType()==MagicType.addMove){//增加移动次数的魔法
        	batch.draw(ActorUtils.getRegion(type.getImageName()), getX(), getY(), getOriginX(), getOriginY(), 
    				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        	batch.draw(ActorUtils.getRegion("elements/magicAddMove"), getX(), getY(), getOriginX(), getOriginY(), 
    				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }else if(effect.getMagicType()==MagicType.addTime){//增加时间的魔法
        	batch.draw(ActorUtils.getRegion(type.getImageName()), getX(), getY(), getOriginX(), getOriginY(), 
    				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        	batch.draw(ActorUtils.getRegion("elements/magicAddTime"), getX(), getY(), getOriginX(), getOriginY(), 
    				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }else if(effect.getMagicType()==MagicType.cover){//覆盖魔法
        	batch.draw(ActorUtils.getRegion(type.getImageName()), getX(), getY(), getOriginX(), getOriginY(), 
    				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        	// Cover and frozen overlays extend 5 px past each edge of the tile.
        	batch.draw(ActorUtils.getRegion("elements/magicCover"), getX()-5, getY()-5, getOriginX(), getOriginY(), 
    				getWidth()+10, getHeight()+10, getScaleX(), getScaleY(), getRotation());
        }else if(effect.getMagicType()==MagicType.frozen){//冰冻魔法
        	batch.draw(ActorUtils.getRegion(type.getImageName()), getX(), getY(), getOriginX(), getOriginY(), 
    				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        	batch.draw(ActorUtils.getRegion("elements/magicFrozen"), getX()-5, getY()-5, getOriginX(), getOriginY(), 
    				getWidth()+10, getHeight()+10, getScaleX(), getScaleY(), getRotation());
        }else if(effect.getMagicType()==MagicType.holdLine){//锁行魔法
        	// The hold-line band is 800 wide, centered on the tile with origin 400 at its middle,
        	// and is drawn before the tile image so the tile sits on top.
        	batch.draw(ActorUtils.getRegion("elements/magicHoldLine"), getX()+getWidth()/2-400, getY(), 400, getOriginY(), 
        			800, getHeight(), getScaleX(), getScaleY(), getRotation());
        	batch.draw(ActorUtils.getRegion(type.getImageName()), getX(), getY(), getOriginX(), getOriginY(), 
    				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
	}
	
}
