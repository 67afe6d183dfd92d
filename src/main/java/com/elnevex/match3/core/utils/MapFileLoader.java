/*
 * Loads a TMX file's structure without reading any images. load parses the XML itself, loadTilemap
 * hands the root to the inherited builder, and addStaticTiles replaces the tile creation with
 * image-less tiles.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.ImageResolver;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Reads a Tiled map for its layers, tile ids and properties only: no texture is loaded, so the
 * tileset images need not exist and no GL context is needed.
 */
public class MapFileLoader extends TmxMapLoader {

	/** Hands out no images. */
	public static class NoImageResolver implements ImageResolver {
		@Override
		public TextureRegion getImage(String name) {
			// Every lookup gives null, so no texture is read or made.
			return null;
		}
	}

	@Override
	public TiledMap load(String fileName, TmxMapLoader.Parameters parameter) {
		// The parameter argument is ignored, and any failure, from a missing file to bad XML,
		// comes out as a GdxRuntimeException naming the file.
		try {
			FileHandle tmxFile = resolve(fileName);
			return loadTilemap(xml.parse(tmxFile), tmxFile, new NoImageResolver());
		} catch (Exception e) {
			throw new GdxRuntimeException("Couldn't load tilemap '" + fileName + "'", e);
		}
	}

	/** Builds the map from its parsed XML with the default parameters (y flipped). */
	protected TiledMap loadTilemap(XmlReader.Element root, FileHandle tmxFile, ImageResolver imageResolver) {
		// loadTiledMap reads the inherited root field, so it must be set before the call.
		this.root = root;
		return loadTiledMap(tmxFile, null, imageResolver);
	}

	/** One tile without image per tile of the set (tilecount) and per listed tile. */
	@Override
	protected void addStaticTiles(FileHandle tmxFile, ImageResolver imageResolver, TiledMapTileSet tileSet,
			XmlReader.Element element, Array<XmlReader.Element> tileElements, String name, int firstgid, int tilewidth,
			int tileheight, int spacing, int margin, String source, int offsetX, int offsetY, String imageSource,
			int imageWidth, int imageHeight, FileHandle image) {
		// Tiles are numbered from firstgid: firstgid 1 with tilecount 4 gives ids 1 to 4; a set
		// without tilecount adds only its listed tiles.
		int tileCount = element.getIntAttribute("tilecount", 0);
		for (int i = 0; i < tileCount; i++) {
			addStaticTiledMapTile(tileSet, null, firstgid + i, offsetX, offsetY);
		}
		for (XmlReader.Element tileElement : tileElements) {
			// A listed tile's id is counted from the set's firstgid, and its tile is added again
			// with that id.
			addStaticTiledMapTile(tileSet, null, firstgid + tileElement.getIntAttribute("id", 0), offsetX, offsetY);
		}
	}
}
