/*
 * An element that holds a BadElement reference, set and read through setTarget and getTarget;
 * activation calls destroy and then recycle at once.
 */
package com.elnevex.match3.core.special;

import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.components.GameScene;

/**
 * 关联的元素
 */
public final class LinkedElement extends BoardElement {
	BadElement target;
	
	public LinkedElement(int column, int row, ElementType type,
			GameScene context) {
		super(column, row, type, context);
	}
	
	public final void setTarget(BadElement target){
		this.target = target;
	}

	@Override
	public final void onActivate(Object args) {
		destroy();
		recycle();
	}
	
	public final BadElement getTarget(){
		return target;
	}

}
