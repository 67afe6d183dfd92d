/*
 * Holds the two fields every backend record shares; ChatMessage, LevelData and SocializeUser
 * extend it. SocialManager uses objectId to tie level records to their user.
 */
package com.lorrolix.common.socialize;

/**
 * Base of the backend records: the id and the creation time ("yyyy-MM-dd HH:mm:ss") the backend
 * gives them.
 */
public class SocializeEntity {
	private String objectId;
	private String createdAt;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
}
