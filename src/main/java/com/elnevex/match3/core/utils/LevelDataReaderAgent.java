package com.elnevex.match3.core.utils;

import com.lorrolix.common.GameConfig;
import com.elnevex.match3.core.entity.LevelDataDefinition;

public class LevelDataReaderAgent {

	/**
	 * GameConfig.useBatMaps picks the encoded .bat maps over plain .tmx; both use the same level
	 * numbering.
	 */
	public static LevelDataDefinition getLevelData(int levelModel){
		if(GameConfig.useBatMaps){
			return BatLevelDataReader.readBatLevel(levelModel);
		}else{
			return LevelDataReader.getLevelData(levelModel);
		}
	}
}
