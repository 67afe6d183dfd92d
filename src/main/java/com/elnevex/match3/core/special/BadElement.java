/*
 * A collectible that, once activated, leaves the board with an explosion effect, swells, then
 * flies across the stage to the top-bar target item for its type and reports its removal. Each
 * frame it advances an angle and swings a scale between 0.6 and 0.8. It draws a looping background
 * only while resting, plus a sprite chosen by type2, which randomizeType swaps for another of the
 * five basic types.
 */
package com.elnevex.match3.core.special;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.scene2d.actions.BezierMoveToAction;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.factory.MagicFactory;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.ui.actor.TargetItemActor;

/**
 * 坏元素
 */
public final class BadElement extends CollectBubble {
	
	private float scale;
	Animation bgAnim;
	private float angle;
	boolean bouncing;

	public BadElement(int column, int row, ElementType type, GameScene context) {
		super(column, row, type, context);
		setEffect(MagicFactory.create(MagicType.bad));
		bgAnim = AnimationManager.getAnimation("animationBadBg");
		scale=0.6f;
		angle=0;
		bouncing=true;
	}
	
	@Override
	public final void onActivate(Object args){
		startFalling();
	}
	
	@Override
	public final void act(float delta){
		angle += 1;
		angle = angle%360;
		
		// Scale moves 0.001 per frame regardless of delta, so going from 0.6 to 0.8 takes about
		// 200 frames before the direction flips.
		if(bouncing){
			scale+=0.001;
			if(scale>=0.8){
				bouncing = false;
			}
		}else{
			scale-=0.001;
			if(scale<=0.6){
				bouncing = true;
			}
		}
		super.act(delta);
	}
	
	private ElementType type2;
	/**
	 * type2 selects the sprite in draw, so it has to be set before the first draw call.
	 */
	public final void setType2(ElementType type2){
		this.type2 = type2;
	}
	
	@Override
	public final void draw(Batch batch, float parentAlpha) {
		if(!flying){
			batch.draw(getFrame(bgAnim), getX()-65, getY()-58, getOriginX(), getOriginY(), 
					3*getWidth(), 116+getHeight(), getScaleX(), getScaleY(), getRotation());
		}
       
        // The sprite uses the same rectangle as the background: three widths wide, 116 px taller,
        // shifted 65 left and 58 down.
        batch.draw(ActorUtils.getRegion("elements/eleBad"+type2.getCode()), getX()-65, getY()-58, getOriginX(), getOriginY(), 
				3*getWidth(), 116+getHeight(), getScaleX(), getScaleY(), getRotation());
	}
    
	@Override
	public final void startFalling(){
		// The body check makes the board cleanup run once; a tile already off the board only
		// replays the effect and the flight.
		if(body!=null){
        	board.putElement(column, row, null);
    		destroyBody();
    	}
		playCollectEffect();
		// Swell to 1.5 over 0.2 s, then start the flight to the bar.
		addAction(Actions.sequence(
				Actions.scaleTo(1.5f, 1.5f,0.2f,Interpolation.exp5),
				Actions.run(new Runnable() {
					public void run() {
						flyToBar();
					}
				})
		));
    }
	
	public final ElementType getType2(){
		return type2;
	}
	
	/**
	 * Candidates exclude the current type2, so the pick always differs from it: with type2 ele3,
	 * it is chosen among ele1, ele2, ele4 and ele5.
	 */
	public final void randomizeType(){
		AudioManager.playSound("sound.bad.happy");
		Array<ElementType> types = new Array<ElementType>();
		if(type2!=ElementType.ele1){
			types.add(ElementType.ele1);
		}
		if(type2!=ElementType.ele2){
			types.add(ElementType.ele2);
		}
		if(type2!=ElementType.ele3){
			types.add(ElementType.ele3);
		}
		if(type2!=ElementType.ele4){
			types.add(ElementType.ele4);
		}
		if(type2!=ElementType.ele5){
			types.add(ElementType.ele5);
		}
		
		type2 = types.random();
	}
	
	@Override
    protected final void playCollectEffect(){
    	//横排炸弹爆炸声音
		AudioManager.playSound("sound.magic.horizontal");
		
    	AnimationActor actor = AnimationManager.createDefaultActor("animationHorizontalBomb");
    	actor.setSize(260, 260);
    	actor.setPosition(this.getX(Align.center), this.getY(Align.center),Align.center);
	    context.frontGroup.addActor(actor);
	}
	
	/**
     * 移动之顶部
     */
    @Override
    protected final void flyToBar(){
    	flying=true;
    	TargetItemActor targetItem = context.context.topBar.getTargetItems().get(type.getCode());
		if(targetItem!=null){
			// The stage is read before remove() detaches the actor, and the position is converted
			// to stage coordinates first, so the actor stays in place after moving to the stage.
			Stage stage = getStage();
	    	Vector2 targetV = localToStageCoordinates(new Vector2());
			remove();
			setPosition(targetV.x,targetV.y);
			stage.addActor(BadElement.this);
			targetV = targetItem.localToStageCoordinates(new Vector2());
			Vector2 offset = getFlyOffset();
			BezierMoveToAction ma = new BezierMoveToAction(targetV.x+offset.x,targetV.y+offset.y);
			ma.setInterpolation(Interpolation.exp5);
			
			//播放音频
			AudioManager.playSound("sound.bad.sad");
			
	        // The move, the scale pulse (0.3 s up, 0.9 s down) and the 1.2 s removal report run
	        // together; once all end, flying is cleared and the actor leaves the stage.
	        addAction(Actions.sequence(
	        		Actions.parallel(
	        				ma,
	        				Actions.sequence(
							Actions.delay(1.2f),
							Actions.run(new Runnable() {
								public void run() {
									context.boardListener.onElementRemoved(BadElement.this,true);
								}
							})
					),
					Actions.sequence(
							Actions.scaleTo(1.2f, 1.2f,0.3f),
	        				Actions.scaleTo(0.7f, 0.7f,0.90000004f)
					)),
					Actions.run(new Runnable() {
						public void run() {
							flying=false;
							remove();
						}
					})
			));
		}
    }
}
