/*
 * Chooses the level source from GameConfig.useBatMaps: encoded .bat maps through
 * BatLevelDataReader, otherwise plain .tmx maps through LevelDataReader. Both return a
 * LevelDataDefinition.
 */
package com.elnevex.match3.core.utils;

import com.lorrolix.common.GameConfig;
import com.elnevex.match3.core.entity.LevelDataDefinition;

public class LevelDataReaderAgent {

	public static LevelDataDefinition getLevelData(int levelNum){
		if(GameConfig.useBatMaps){
			return BatLevelDataReader.readBatLevel(levelNum);
		}else{
			return LevelDataReader.getLevelData(levelNum);
		}
	}
}
