/*
 * Reads the frame buffer into a pixmap, copies its rows into a second pixmap in reverse order, and
 * writes that one to local storage as a PNG, disposing both pixmaps along the way. Reading the
 * frame buffer needs the GL context, so this must run on the render thread.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

/**
 * Saves what the screen shows as a PNG file in local storage.
 */
public final class ScreenShotUtil {
	/**
	 * Reads the w x h pixels of the frame buffer and writes them to fileName in local storage.
	 *
	 * @return the file's absolute path
	 */
	public static String captureScreen(int w, int h, String fileName) {
		Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, w, h);
		// The frame buffer's rows run bottom-up: flip them so the picture stands upright.
		Pixmap flipped = new Pixmap(w, h, pixmap.getFormat());
		// With blending on, each copied row would be mixed with the empty target instead of copied
		// as is, which would alter partly transparent pixels.
		flipped.setBlending(Pixmap.Blending.None);
		for (int y = 0; y < h; y++) {
			// Row y goes to h - 1 - y: with h 480, row 0 lands on 479 and row 479 on 0.
			flipped.drawPixmap(pixmap, 0, y, w, 1, 0, h - 1 - y, w, 1);
		}
		pixmap.dispose();
		FileHandle file = Gdx.files.local(fileName);
		PixmapIO.writePNG(file, flipped);
		flipped.dispose();
		return file.file().getAbsolutePath();
	}
}
