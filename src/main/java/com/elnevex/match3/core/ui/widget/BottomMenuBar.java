package com.elnevex.match3.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The level map's bottom bar. The game names no buttons for it, so it holds none.
 */
public final class BottomMenuBar extends Group {
}
