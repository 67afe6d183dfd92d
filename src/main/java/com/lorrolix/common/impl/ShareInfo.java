/*
 * Mutable bag of share fields with no checks. Code in the same package sets the fields directly,
 * and toString lists all of them except activity.
 */
package com.lorrolix.common.impl;

import android.app.Activity;

/**
 * What ShareHandler hands to the one-key share: the texts, links and images of one share.
 */
class ShareInfo {
	Activity activity;
	String imagePath;
	String imageUrl;
	String appName;
	String site;
	String siteUrl;
	String text;
	String title;
	String titleUrl;
	String url;
	/**
	 * Stays 0 when not set.
	 */
	int iconResId;

	@Override
	public String toString() {
		return "ShareInfo[title=" + title + ", text=" + text + ", imagePath=" + imagePath + ", imageUrl=" + imageUrl
				+ ", url=" + url + ", titleUrl=" + titleUrl + ", site=" + site + ", siteUrl=" + siteUrl + ", appName="
				+ appName + ", iconResId=" + iconResId + "]";
	}
}
