/*
 * Board element that stores a link to another element and, when activated, destroys and recycles
 * itself at once, ignoring the argument and leaving the stored target untouched.
 */
package com.elnevex.match3.core.special;

import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.components.GameScene;

/**
 * 链状元素
 *
 */
public final class ChainedElement extends BoardElement {
    /**
     * Set only through setTarget and null until then.
     */
    BoardElement target;

    public ChainedElement(int x, int y, ElementType type, GameScene context) {
        super(x, y, type, context);
    }

    @Override
    public final void onActivate(Object arg) {
        destroy();
        recycle();
    }

    /**
     * 设置链所链接的目标Tile
     */
    public final void setTarget(BoardElement target) {
        this.target = target;
    }

    /**
     * 获得链所链接的目标Tile
     */
    public final BoardElement getTarget() {
        return target;
    }

}
