/*
 * STAND-IN for the platform's sharing (ShareSDK's one-key share and the image converter of the
 * Android build, not part of the game): on the desktop a share puts the text, with the image's path
 * when that file exists, on the system clipboard, and succeeds when the clipboard holds it; as
 * ImageShare it writes the PNG screenshot as a JPEG of that quality (0-100).
 * The desktop launcher installs one PlainShare as both LorroLix.shareService and LorroLix.imageShare.
 */
package com.lorrolix.stubs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.platform.ImageShare;
import com.lorrolix.common.platform.ShareService;

public final class PlainShare implements ShareService, ImageShare {

	@Override
	public void share(String text, String filePath, Callback callback) {
		CallbackData data = new CallbackData();
		data.message = "error";
		try {
			String shared = filePath != null && new File(filePath).exists() ? text + "\n" + filePath : text;
			Gdx.app.getClipboard().setContents(shared);
			data.success = shared.equals(Gdx.app.getClipboard().getContents());
			if (data.success) {
				data.message = "success";
			}
		} catch (RuntimeException e) {
			Gdx.app.error("PlainShare", "share failed", e);
		}
		if (callback != null) {
			callback.onComplete(data);
		}
	}

	@Override
	public void share(String src, String dest, int size) {
		try {
			BufferedImage png = ImageIO.read(new File(src));
			BufferedImage rgb = new BufferedImage(png.getWidth(), png.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.createGraphics().drawImage(png, 0, 0, null);
			ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(size / 100f);
			try (ImageOutputStream out = ImageIO.createImageOutputStream(new File(dest))) {
				writer.setOutput(out);
				writer.write(null, new IIOImage(rgb, null, null), param);
			}
			writer.dispose();
		} catch (IOException | RuntimeException e) {
			Gdx.app.error("PlainShare", "image not written: " + dest, e);
		}
	}
}
