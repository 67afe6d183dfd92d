/*
 * A board element carrying the bomb magic effect, whose activation hands its argument straight to
 * scheduleRemoval.
 */
package com.elnevex.match3.core.special;

import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.factory.MagicFactory;
import com.elnevex.match3.core.components.GameScene;

/**
 * 一种爆炸元素
 */
public final class BombElement extends BoardElement {

	public BombElement(int column, int row, ElementType type, GameScene context) {
		super(column, row, type, context);
		setEffect(MagicFactory.create(MagicType.bomb));
	}

	@Override
	public final void onActivate(Object data) {
		scheduleRemoval(data);
	}
	
}
