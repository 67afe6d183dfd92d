/*
 * STAND-IN for ShareSDK's one-key share dialog (cn.sharesdk): show() hands title, text and link to
 * the system's share (ACTION_SEND, plain text) and tells the listener onComplete once a share target
 * is opened, onError when there is none. The image is not attached (another app cannot read a file
 * of the app's private files dir).
 */
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
	private String title;
	/**
	 * Stored but never read by show(), like site and siteUrl below; ShareSDK's own dialog passes
	 * these on to the platforms that use them.
	 */
	private String titleUrl;
	private String text;
	private String imagePath;
	private String imageUrl;
	private String url;
	private String site;
	private String siteUrl;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
		try {
			context.startActivity(send);
			callback.onComplete(null, Platform.ACTION_SHARE, new HashMap<String, Object>());
		} catch (ActivityNotFoundException e) {
			callback.onError(null, Platform.ACTION_SHARE, e);
		}
	}
}
