/*
 * A collectible bubble with the collect4 effect that supplies CollectBubble with its animation,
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
 * 收集4个元素
 */
public final class Collect4Element extends CollectBubble {

	public Collect4Element(int column, int row, ElementType type,
			GameScene context) {
		super(column, row, type, context);
		setEffect(MagicFactory.create(MagicType.collect4));
	}

	@Override
	protected final void loadAnimation() {
		animation = AnimationManager.getAnimation("animationEleCollectD");
	}

	@Override
	protected final Vector2 getFlyOffset() {
		return new Vector2(10,-15);
	}

	@Override
	protected final void drawAnimation(Batch batch) {
		// This rectangle starts at the element's bottom and extends 116 px above its height, two
		// widths wide and 32 px to the left; drawBubble matches it exactly.
		batch.draw(getFrame(animation), getX()-32, getY(), getOriginX(), getOriginY(), 
				2*getWidth(), 116+getHeight(), getScaleX(), getScaleY(), getRotation());
	}

	@Override
	protected final void drawBubble(Batch batch) {
		batch.draw(ActorUtils.getRegion("elements/bubbleCollectD"), getX()-32, getY(), getOriginX(), getOriginY(), 
				2*getWidth(), 116+getHeight(), getScaleX(), getScaleY(), getRotation());
	}

	@Override
    protected final void playCollectEffect(){
    	//横排炸弹爆炸声音
		AudioManager.playSound("sound.magic.horizontal");
		
    	AnimationActor actor = AnimationManager.createDefaultActor("animationCollect");
    	actor.setSize(390, 390);
    	// The 390 px effect is centered horizontally on the element and 94 px (65+29) above its
    	// bottom edge.
    	actor.setPosition(this.getX(Align.center), this.getY()+65+29,Align.center);
	    context.frontGroup.addActor(actor);
	}
	
}
