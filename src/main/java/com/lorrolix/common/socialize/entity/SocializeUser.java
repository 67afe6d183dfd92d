/*
 * A plain record of getters and setters for one backend user, whose identity is its objectId
 * alone. equals and hashCode ignore every other field, so two copies with different scores compare
 * equal and land in the same hash bucket. An instance whose objectId is null equals only itself
 * and hashes to 0.
 */
package com.lorrolix.common.socialize.entity;

import com.lorrolix.common.socialize.SocializeEntity;
import com.lorrolix.common.socialize.UserInfo;

/**
 * The backend user record (table of users): the player's channel identity, name, picture and
 * progress. Two users are the same user when their objectIds are equal.
 */
public class SocializeUser extends SocializeEntity implements UserInfo {
	private String channalCode;
	private String channalUserId;
	private String username;
	private String firstName;
	private String lastName;
	private String displayName;
	private Integer gender;
	/**
	 * The Integer fields stay null until set. SocialManager sets passLevel and score to 0 before
	 * registering a new user, and overwrites them from the local level stats on each submit.
	 */
	private Integer passLevel;
	private Integer score;
	/**
	 * Raised by a level's reward just before a submit, then reset to the local coin count once the
	 * submit succeeds.
	 */
	private Integer coin;
	private String headPicUrl;
	private String headPicFileName;
	private String deviceToken;
	private String boosterInfo;

	public String getChannalCode() {
		return channalCode;
	}

	public void setChannalCode(String channalCode) {
		this.channalCode = channalCode;
	}

	public String getChannalUserId() {
		return channalUserId;
	}

	public void setChannalUserId(String channalUserId) {
		this.channalUserId = channalUserId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public Integer getPassLevel() {
		return passLevel;
	}

	public void setPassLevel(Integer passLevel) {
		this.passLevel = passLevel;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getCoin() {
		return coin;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public String getHeadPicFileName() {
		return headPicFileName;
	}

	public void setHeadPicFileName(String headPicFileName) {
		this.headPicFileName = headPicFileName;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getBoosterInfo() {
		return boosterInfo;
	}

	public void setBoosterInfo(String boosterInfo) {
		this.boosterInfo = boosterInfo;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// A user without an objectId equals nobody but itself, not even another user whose
		// objectId is also null.
		if (!(o instanceof SocializeUser) || getObjectId() == null) {
			return false;
		}
		// Only the objectIds are compared; channel id, names and progress play no part.
		return getObjectId().equals(((SocializeUser) o).getObjectId());
	}

	@Override
	public int hashCode() {
		// Matches equals: equal objectIds give equal hashes, and every null objectId hashes to 0.
		return getObjectId() == null ? 0 : getObjectId().hashCode();
	}

	@Override
	public String toString() {
		// Shows only the identifying fields and the progress, not names, pictures or tokens.
		return "SocializeUser[objectId=" + getObjectId() + ", channalUserId=" + channalUserId + ", displayName="
				+ displayName + ", passLevel=" + passLevel + ", score=" + score + "]";
	}
}
