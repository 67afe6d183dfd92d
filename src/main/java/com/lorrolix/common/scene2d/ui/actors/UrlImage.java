/*
 * The constructor handles three cases. A cached file is shown through SceneCache, a missing URL
 * leaves the placeholder for good, and otherwise a GET runs whose saved body later replaces the
 * placeholder.
 */
package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorrolix.common.scene2d.cache.SceneCache;

/**
 * A picture from the web, kept in the local file cacheFile. The cached file is shown at once when
 * it exists; otherwise the placeholder shows while the picture downloads, and the saved file
 * replaces it on the render thread.
 */
public class UrlImage extends Image {

	public UrlImage(String cacheFile, final String url, Drawable placeholder) {
		super(placeholder);
		final FileHandle file = Gdx.files.local(cacheFile);
		if (file.exists()) {
			setDrawable(new TextureRegionDrawable(SceneCache.getTexture(file)));
			return;
		}
		if (url == null || url.isEmpty()) {
			return;
		}
		Gdx.net.sendHttpRequest(new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET).url(url).build(),
				new Net.HttpResponseListener() {
					@Override
					public void handleHttpResponse(Net.HttpResponse httpResponse) {
						// Only status 200 is kept; any other answer leaves the placeholder in
						// place and writes nothing.
						if (httpResponse.getStatus().getStatusCode() != HttpStatus.SC_OK) {
							return;
						}
						// The file is written on the network thread before the texture is made, so
						// the next UrlImage with this cacheFile finds it at once.
						file.writeBytes(httpResponse.getResult(), false);
						// The texture is created in a posted runnable because textures need the GL
						// context of the render thread.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								setDrawable(new TextureRegionDrawable(SceneCache.getTexture(file)));
							}
						});
					}

					@Override
					public void failed(Throwable t) {
						Gdx.app.error("UrlImage", "download failed, url=" + url, t);
					}

					@Override
					public void cancelled() {
					}
				});
	}
}
