/*
 * Carries one level's result for SocialManager.submitLevelData. The LevelInfo fields go to the
 * backend, while the transient coin and firstTime steer the submit: firstTime picks save or
 * update, and coin is added to the user's total.
 */
package com.lorrolix.common.socialize.entity;

import com.lorrolix.common.socialize.LevelInfo;
import com.lorrolix.common.socialize.SocializeEntity;

/**
 * The backend record of one user's result in one level (table LevelData). coin and firstTime
 * belong to the game only and are not sent.
 */
public class LevelData extends SocializeEntity implements LevelInfo {
	/**
	 * Set by submitLevelData to the current user's objectId just before sending; there is no
	 * getter.
	 */
	private String userId;
	private Integer level;
	private Integer score;
	private Integer starNum;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getStarNum() {
		return starNum;
	}

	public void setStarNum(Integer starNum) {
		this.starNum = starNum;
	}

	private transient int coin;
	/**
	 * In submitLevelData, true saves a new record directly, while false looks up the existing
	 * record of the level to update it.
	 */
	private transient boolean firstTime;

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public boolean isFirstTime() {
		return firstTime;
	}

	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}

	@Override
	public String toString() {
		// Leaves out userId's owner details and the transient coin and firstTime.
		return "LevelData[objectId=" + getObjectId() + ", userId=" + userId + ", level=" + level + ", score=" + score
				+ ", starNum=" + starNum + "]";
	}
}
