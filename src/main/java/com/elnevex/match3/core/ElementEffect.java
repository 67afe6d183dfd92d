/*
 * Base for effects bound to one element through attach, which must run before activate because
 * activate reads the element and its parent. activate asks the subclass for animation actors,
 * places each at the element's position, adds it to the element's parent and calls onActivated
 * once per actor. A null list does nothing, and getAffectedCells defaults to an empty list.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.components.GameScene;

import java.util.ArrayList;
import java.util.List;

/**
 * 棋盘上元素效果基类。
 */
public abstract class ElementEffect {

	protected BoardElement element;

	public GameScene context;
	
	protected Board board;
	
	protected ElementEffect() {
	}

	public final void attach(BoardElement element) {
		this.element = element;
		this.context = element.context;
		this.board = element.context.state;
	}

	protected void positionActor(Actor ani) {
		ani.setPosition(element.getX(), element.getY());
	}

	public List<GridPoint2> getAffectedCells() {
		return new ArrayList<GridPoint2>(0);
	}

	protected List<AnimationActor> createActors() {
		return null;
	}
	
	protected void onActivated() {
		
	}
	
	public void activate() {
		List<AnimationActor> anis = createActors();
		if(anis != null) {
			for (AnimationActor ani : anis) {
				positionActor(ani);
				element.getParent().addActor(ani);
				
				onActivated();
			}
		}
	}

	public abstract MagicType getMagicType();
}
