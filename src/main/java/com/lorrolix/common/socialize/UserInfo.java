/*
 * A read-only view of a backend user. SocializeUser implements it and adds the setters; its
 * Integer getters return null for fields that were never set.
 */
package com.lorrolix.common.socialize;

/**
 * A player as the game knows him: the backend user record of a social login.
 */
public interface UserInfo {
	String getObjectId();
	String getChannalUserId();
	String getChannalCode();
	String getUsername();
	String getFirstName();
	String getLastName();
	String getDisplayName();
	Integer getGender();
	Integer getPassLevel();
	Integer getScore();
	Integer getCoin();
	String getHeadPicUrl();
	String getHeadPicFileName();
	String getDeviceToken();
	String getBoosterInfo();
}
