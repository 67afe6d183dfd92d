package com.elnevex.match3.core.control;

import com.elnevex.match3.core.entity.LevelProgress;

/**
 * <p>receives the entity data of the level.</p>
 */
public interface EntityListener {

	/**
	 * save the result of the finished level, with its stars and coin reward.
	 */
	void saveResult(LevelProgress levelProgress);
	
}
