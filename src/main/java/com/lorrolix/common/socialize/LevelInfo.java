/*
 * The contract for one level's result. LevelData implements it, and SocialManager stores lists of
 * it locally.
 */
package com.lorrolix.common.socialize;

/**
 * A player's result in one level: score and stars, and the id of its backend record once saved.
 */
public interface LevelInfo {
	Integer getLevel();
	void setLevel(Integer level);
	Integer getScore();
	void setScore(Integer score);
	Integer getStarNum();
	void setStarNum(Integer starNum);
	String getObjectId();
	void setObjectId(String objectId);
}
