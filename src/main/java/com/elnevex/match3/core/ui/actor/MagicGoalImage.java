/*
 * A 40 by 40 star placed over a top-row cell of the goal layer, from the cell index and the
 * scene's row count.
 */
package com.elnevex.match3.core.ui.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.utils.ActorUtils;
import com.elnevex.match3.core.components.GameScene;

/**
 * 集星关卡的目标星：每个顶行格子一个，也用作飞向顶部目标的星星。
 * Region: game/star.
 */
public final class MagicGoalImage extends Image {

	/**
	 * Centres the star on top-row cell id of the goal layer (cells 65 wide, rows 58 high).
	 */
	public MagicGoalImage(int id, GameScene scene) {
		super(ActorUtils.getRegion("game/star"));
		setSize(40, 40);
		setOrigin(20, 20);
		// For id 2 and 10 rows: x = 130 + 12.5 = 142.5 and y = 522 + 9 = 531, the star centred in
		// its 65 by 58 cell.
		setPosition(id * 65 + (65 - 40) / 2f, 58 * (scene.state.rows - 1) + (58 - 40) / 2f);
	}
}
