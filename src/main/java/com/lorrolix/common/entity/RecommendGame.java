/*
 * Data record filled through setters. BmobHelper.saveRecommendGame passes it to Gson, which reads
 * the private fields directly to build the request body.
 */
package com.lorrolix.common.entity;

/**
 * Another game recommended to the player (a row of the backend's RecommendGame table).
 */
public class RecommendGame {
	private String gameName;
	private String iconUrl;
	private String imageUrl;
	private String packageName;
	private String enDownloadUrl;
	private String zhDownloadUrl;
	/**
	 * state is an int, so it is sent as 0 when never set, unlike the strings, which Gson leaves
	 * out while they are null.
	 */
	private int state;

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setEnDownloadUrl(String enDownloadUrl) {
		this.enDownloadUrl = enDownloadUrl;
	}

	public void setZhDownloadUrl(String zhDownloadUrl) {
		this.zhDownloadUrl = zhDownloadUrl;
	}

	public void setState(int state) {
		this.state = state;
	}
}
