/*
 * Turns a Tiled map into a LevelDataDefinition. Tiles in the "elements" and "magics" tile sets are
 * mapped from their id to their "type" property. With that mapping, the elements and magics layers
 * become a grid of type strings and the "seq" layer becomes an ordered list of types. Map
 * properties supply the three star scores and the pass condition. loadLevelData is shared by read,
 * which handles plain .tmx files through MapFileLoader, and by BatLevelDataReader. The id mapping
 * must be built first, because the grid and sequence readers throw on ids it lacks.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TiledMapTileSets;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.elnevex.match3.core.entity.LevelDataDefinition;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.enums.PassConditionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LevelDataReader {
	/**
	 * These are layer and tile-set names the map must contain; if one is missing, the lookup
	 * returns null and the reader then fails with a NullPointerException.
	 */
	public static final String LAYER_SEQ="seq";
	public static final String LAYER_ELEMENTS="elements";
	public static final String LAYER_MAGICS="magics";
	
	
	public static final String TILE_SET_ELEMENTS="elements";
	public static final String TILE_SET_MAGICS="magics";
	
	/**
	 * This is the tile property whose value becomes the type string for that tile's id.
	 */
	public static final String TYPE="type";
	
	/**
	 * These are map property keys: target holds "kind:value" and scores holds at least three
	 * comma-separated integers.
	 */
	public static final String DOWN="down";
	public static final String TIME="time";
	public static final String MOVE="move";
	public static final String TARGET="target";
	public static final String SCORE="score";
	public static final String SCORES="scores";
	public static final String NULL="";
	
	static final String BASE_FILE_PATH="/Users/devuser/Workspace/JellyBubble/android/assets/map/";	
	
	/**
	 * A time limit takes precedence over a move limit. With neither property present, the move
	 * limit equals the sequence length, so a seq layer with 30 tiles gives 30 moves.
	 */
	private static PassCondition buildPassCondition(Map<String,String> propertiesMap,List<String> sequenceList,String[][] elementData){
		PassCondition passCondition=new PassCondition();
		//pass conditions
		if(propertiesMap.get(TIME)!=null){
			passCondition.setTimeLimit(Integer.parseInt(propertiesMap.get(TIME)));
		}else if(propertiesMap.get(MOVE)!=null){
			passCondition.setMoveLimit(Integer.parseInt(propertiesMap.get(MOVE)));
		}else{
			passCondition.setMoveLimit(sequenceList.size());
		}
		
		if(propertiesMap.get(DOWN)!=null){
			passCondition.setDown(Boolean.parseBoolean(propertiesMap.get(DOWN)));
		}
		
		// The target property is required and must contain a colon; without it, split or the
		// params[1] lookup throws.
		String target=propertiesMap.get(TARGET);
		String[] params=target.split(":");
		String key=params[0];
		String value=params[1];
		PassConditionType passConditionType=PassConditionType.getType(key);
		passCondition.setPassConditionType(passConditionType);
		
		//if collect star ,the value is score 
		if(passConditionType==PassConditionType.collectStar||passConditionType==PassConditionType.targetScore){
			passCondition.getTargetMap().put(key, Integer.parseInt(value));
		}else if(passConditionType==PassConditionType.collectBubble){
			String containedTypes=PassConditionType.collectBubble.getContainTypes();
			Integer amount;
			for(int i=0;i<elementData.length;i++){
				String[] row=elementData[i];
				for(int j=0;j<row.length;j++){
					String currentType=elementData[i][j];
					if(currentType==null||NULL.equals(currentType)){
						continue;
					}
					if(containedTypes.contains(currentType)){
						amount=passCondition.getTargetMap().get(key);
						if(amount==null){
							amount=1;
						}else{
							amount++;
						}
						passCondition.getTargetMap().put(key, amount);
					}
				}
			}
		}else if(passConditionType==PassConditionType.saveAnimal
				||passConditionType==PassConditionType.collectCandy
				||passConditionType==PassConditionType.freeWheel){
			Integer amount;
			String containedTypes=PassConditionType.saveAnimal.getContainTypes()
					+PassConditionType.collectCandy.getContainTypes()+PassConditionType.freeWheel.getContainTypes();
			
			for(int i=0;i<elementData.length;i++){
				String[] row=elementData[i];
				for(int j=0;j<row.length;j++){
					String currentType=elementData[i][j];
					if(currentType==null||NULL.equals(currentType)){
						continue;
					}
					if(containedTypes.contains(currentType)){
						amount=passCondition.getTargetMap().get(currentType);
						if(amount==null){
							amount=1;
						}else{
							amount++;
						}
						passCondition.getTargetMap().put(currentType, amount);
					}
				}
			}
		}
		return passCondition;
	}
	
	/**
	 * The file name is zero-padded, so level 12 reads "map/level_012.tmx".
	 */
	public static LevelDataDefinition getLevelData(int levelNum){
		LevelDataDefinition levelDataDefinition=read("map/level_"+num2Str(levelNum)+".tmx");
		return levelDataDefinition;
	}
			
	public static LevelDataDefinition loadLevelData(TiledMap tiledMap){
		LevelDataDefinition levelDataDefinition=new LevelDataDefinition();
		
		//map properties
		Map<String,String> propertiesMap=new HashMap<String, String>();
		// Every map property is stored as its toString text, and numbers are parsed later where
		// they are needed.
		MapProperties mapProperties=tiledMap.getProperties();
		Iterator<String> propKeys=mapProperties.getKeys();
		while(propKeys.hasNext()){
			String propertyKey=propKeys.next();
			String propertyValue=mapProperties.get(propertyKey).toString();
			propertiesMap.put(propertyKey, propertyValue);
		}
		
		Map<Integer,String> id2TypeMapping=loadMapping(tiledMap);
		//map data
		String[][] elementData=loadMapData(tiledMap,id2TypeMapping);
		
		//sequence
		List<String> sequenceList=loadSequenceList(tiledMap,id2TypeMapping);
		
		//score
		String[] scoreArray=propertiesMap.get(SCORES).split(",");
		int[] scoresArray=new int[]{
				Integer.parseInt(scoreArray[0]),
				Integer.parseInt(scoreArray[1]),
				Integer.parseInt(scoreArray[2])
			};
		levelDataDefinition.setElementData(elementData);
		levelDataDefinition.setSequenceList(sequenceList);
		levelDataDefinition.setStarScores(scoresArray);
		// The pass condition is built last because it reads both the grid and the sequence.
		levelDataDefinition.setPassCondition(buildPassCondition(propertiesMap, sequenceList, elementData));
		
		return levelDataDefinition;
	}
	
	/**
	 * Builds the grid with its rows flipped, because layer row 0 is the bottom row; with height 9,
	 * layer row 0 lands in result[8], so result[0] is the top row. A cell holds its element type,
	 * or "element|magic" when a magic tile sits on it. A magic tile without an element is dropped,
	 * and the cell gets the empty default.
	 */
	private static String[][] loadMapData(TiledMap tiledMap,Map<Integer,String> id2TypeMapping){
		TiledMapTileLayer  elementsLayer=(TiledMapTileLayer)tiledMap.getLayers().get(LAYER_ELEMENTS);
		TiledMapTileLayer  magicsLayer=(TiledMapTileLayer)tiledMap.getLayers().get(LAYER_MAGICS);
		
		// Grid size comes from the elements layer only; the magics layer is read at the same
		// coordinates.
		int width=elementsLayer.getWidth();
		int height=elementsLayer.getHeight();
		String[][] result=new String[height][];
		TiledMapTileLayer.Cell c;
		TiledMapTileLayer.Cell c2;
		for(int i=0;i<height;i++){
			result[height-1-i]=new String[width];
			for(int j=0;j<width;j++){
				c=elementsLayer.getCell(j, i);
				c2=magicsLayer.getCell(j, i);
				String localKey="";
				if(c!=null){
					TiledMapTile tile=c.getTile();
					int k=tile.getId();
					localKey=id2TypeMapping.get(k);
					if(localKey==null){
						// An element tile whose id has no type in the mapping stops loading here.
						throw new RuntimeException("elment,id = "+k+" not define.");
					}
					if(c2!=null){
						TiledMapTile tile2=c2.getTile();
						k=tile2.getId();
						String localKey2=id2TypeMapping.get(k);
						if(localKey2==null){
							throw new RuntimeException("magic,id = "+k+" not define.");
						}
						localKey+="|"+localKey2;
					}
				}
				result[height-1-i][j]=localKey;
			}
		}
		
		return result;
	}
	
	/**
	 * Both tile sets go into one map keyed by tile id. Tiles without a type property are left out,
	 * and if an id appears in both sets the magics entry wins, because it is put second.
	 */
	private static Map<Integer,String> loadMapping(TiledMap tiledMap){
		TiledMapTileSets tileSets=tiledMap.getTileSets();
		Map<Integer,String> id2TypeMapping=new HashMap<Integer, String>();
		
		TiledMapTileSet elementTiles=tileSets.getTileSet(TILE_SET_ELEMENTS);
		Iterator<TiledMapTile> it=elementTiles.iterator();
		TiledMapTile tile;
		Object type;
		int id;
		while(it.hasNext()){
			tile=it.next();
			id=tile.getId();
			type=tile.getProperties().get(TYPE);
			if(type!=null){
				id2TypeMapping.put(id, type.toString());
			}
		}
		
		TiledMapTileSet magicTiles=tileSets.getTileSet(TILE_SET_MAGICS);
		it=magicTiles.iterator();
		while(it.hasNext()){
			tile=it.next();
			id=tile.getId();
			type=tile.getProperties().get(TYPE);
			if(type!=null){
				id2TypeMapping.put(id, type.toString());
			}
		}
		
		return id2TypeMapping;
	}
	
	/**
	 * load sequence list
	 */
	private static List<String> loadSequenceList(TiledMap tiledMap,Map<Integer,String> id2TypeMapping){
		TiledMapTileLayer  seqLayer=(TiledMapTileLayer)tiledMap.getLayers().get(LAYER_SEQ);
		int width=seqLayer.getWidth();
		int height=seqLayer.getHeight();
		TiledMapTileLayer.Cell c;
		List<String> sequenceList=new ArrayList<String>();
		// The layer is read from the top row down and left to right, like text, so the list order
		// follows that reading; empty cells are skipped.
		for(int i=height-1;i>=0;i--){
			for(int j=0;j<width;j++){
				c=seqLayer.getCell(j, i);
				if(c!=null){
					TiledMapTile tile=c.getTile();
					int id=tile.getId();
					String type=id2TypeMapping.get(id);
					if(type==null){
						throw new RuntimeException("id = "+id+" not define.");
					}
					sequenceList.add(type);
				}
			}
		}
		return sequenceList;
	}
	
	/**
	 * Zero-pads the number to three digits, so 7 gives "007", 42 gives "042" and 123 gives "123".
	 * Any number below 10, including a negative one, takes the last branch, so -1 gives "00-1".
	 */
	public static String num2Str(int num){
		if(num>=100){
			return num+"";
		}else if(num>=10){
			return "0"+num;
		}else{
			return "00"+num;
		}
	}
	
	/**
	 * Uses default loader parameters and the plain MapFileLoader, so the file is parsed without
	 * decoding.
	 */
	public static LevelDataDefinition read(String file) {
		TmxMapLoader.Parameters params=new TmxMapLoader.Parameters();
		TiledMap tiledMap=new MapFileLoader().load(file, params);
		LevelDataDefinition levelDataDefinition=loadLevelData(tiledMap);
		return levelDataDefinition;
	}
	
}
