/*
 * A collectible bubble with the collect3 effect that supplies CollectBubble with its animation,
 * bubble sprite, flight offset and collect effect.
 */
package com.elnevex.match3.core.special;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.factory.MagicFactory;
import com.elnevex.match3.core.components.GameScene;

/**
 * 收集3个元素
 */
public final class Collect3Element extends CollectBubble {

	public Collect3Element(int column, int row, ElementType type,
			GameScene context) {
		super(column, row, type, context);
		setEffect(MagicFactory.create(MagicType.collect3));
	}

	@Override
	protected final void loadAnimation() {
		animation = AnimationManager.getAnimation("animationEleCollectB");
	}

	@Override
	protected final Vector2 getFlyOffset() {
		return new Vector2(10,65);
	}

	@Override
	protected final void drawAnimation(Batch batch) {
		// Drawn two widths wide and 58 px taller, shifted 32 left and 58 down; drawBubble uses the
		// identical rectangle so both layers line up.
		batch.draw(getFrame(animation), getX()-32, getY()-58, getOriginX(), getOriginY(), 
				2*getWidth(), 58+getHeight(), getScaleX(), getScaleY(), getRotation());
	}

	@Override
	protected final void drawBubble(Batch batch) {
		batch.draw(ActorUtils.getRegion("elements/bubbleCollectB"), getX()-32, getY()-58, getOriginX(), getOriginY(), 
				2*getWidth(), 58+getHeight(), getScaleX(), getScaleY(), getRotation());
	}
	
	@Override
    protected final void playCollectEffect(){
    	//横排炸弹爆炸声音
		AudioManager.playSound("sound.magic.horizontal");
		
    	AnimationActor actor = AnimationManager.createDefaultActor("animationCollect");
    	actor.setSize(325, 325);
    	// The 325 px effect is centered horizontally on the element and vertically on its bottom
    	// edge, then added to the front group.
    	actor.setPosition(this.getX(Align.center), this.getY(),Align.center);
	    context.frontGroup.addActor(actor);
	}

}
