/*
 * Loads a level from an encoded .bat map and reuses LevelDataReader for the conversion. The file
 * name comes from the zero-padded level number, so level 7 reads "map/level_007.bat".
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.elnevex.match3.core.entity.LevelDataDefinition;

public final class BatLevelDataReader extends LevelDataReader {
	public static LevelDataDefinition readBatLevel(int level){
		String fileName="map/level_"+LevelDataReader.num2Str(level)+".bat";
		
		TmxMapLoader.Parameters params=new TmxMapLoader.Parameters();
		TiledMap tiledMap=new BatMapLoader().load(fileName, params);
		return loadLevelData(tiledMap);
	}
	
}
