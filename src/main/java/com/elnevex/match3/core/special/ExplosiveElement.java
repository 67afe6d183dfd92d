/*
 * An element whose activation calls startFalling directly, ignoring its argument; it sets no magic
 * effect of its own.
 */
package com.elnevex.match3.core.special;

import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.components.GameScene;

public final class ExplosiveElement extends BoardElement {

	public ExplosiveElement(int column, int row, ElementType type, GameScene context) {
		super(column, row, type, context);
	}

	@Override
	public final void onActivate(Object count){
		startFalling();
	}
}
