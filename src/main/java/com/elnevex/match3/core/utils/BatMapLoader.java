/*
 * Reads a Tiled map whose file text must be decoded before XML parsing, then builds the map with
 * the loader's own tile-map routine and a NoImageResolver.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.ImageResolver;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.lorrolix.common.utils.StringCodec;

public final class BatMapLoader extends MapFileLoader {
  @Override
  public final TiledMap load (String fileName, TmxMapLoader.Parameters parameter) {
    try {
      // This setting is copied onto the instance before loading because loadTilemap takes only the
      // root, the file and the resolver, so it reads the setting from the loader's state.
      convertObjectToTileSpace = parameter.convertObjectToTileSpace;
      FileHandle tmxFile = resolve(fileName);
      // the .bat file holds encoded map XML
      String s = StringCodec.decode(tmxFile.readString());
      root = xml.parse(s);
      ImageResolver imageResolver = new NoImageResolver();
      TiledMap tiledMap = loadTilemap(root, tmxFile, imageResolver);
      return tiledMap;
    } catch (Exception e) {
        throw new GdxRuntimeException("Couldn't load tilemap '" + fileName + "'",
            e);
    }
  }
}
