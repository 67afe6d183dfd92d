package com.elnevex.match3.core.control;

import com.elnevex.match3.core.entity.LevelProgress;

/**
 * <p>receives the entity data of the level.</p>
 */
public interface EntityListener {

	/**
	 * if entity data changed, execute this method to set the new data to the
	 * level front.
	 */
	void onEntityChanged(LevelProgress levelProgress);
	
}
