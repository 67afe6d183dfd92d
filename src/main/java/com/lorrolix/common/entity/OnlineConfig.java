/*
 * Data record for one setting. Gson fills it from query answers and turns it into a request body
 * when it is saved; only name and the two values have getters.
 */
package com.lorrolix.common.entity;

/**
 * One online setting (a row of the backend's OnlineConfig table): its name and its value in
 * English and in Chinese.
 */
public class OnlineConfig {
	private String name;
	private String enValue;
	private String zhValue;
	private String desc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnValue() {
		return enValue;
	}

	public void setEnValue(String enValue) {
		this.enValue = enValue;
	}

	public String getZhValue() {
		return zhValue;
	}

	public void setZhValue(String zhValue) {
		this.zhValue = zhValue;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
