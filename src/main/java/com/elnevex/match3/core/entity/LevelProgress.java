/*
 * Carries the running state of one level attempt: score, stars, reward coins, remaining moves or
 * seconds, and a count per collected element code. Game logic reads and writes it through plain
 * accessors, and copy gives an independent snapshot.
 */
package com.elnevex.match3.core.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前状态
 *
 */
public final class LevelProgress {
	private int level;// 当前关卡
	private int currScore;// 当前游戏得分
	private int bestScore;// 最好分数
	private int starNum;// 星数
	private int rewardCoins;// 奖励的coin数
	private int leftMoveCount;// 剩余移动次数
	private int leftTimeSeconds;// 剩余时间
	/**
	 * Counts start absent rather than at 0; an element code appears only after its first
	 * collection.
	 */
	private Map<String, Integer> collectedElements = new HashMap<String, Integer>();// 已收集的元素，key为元素码，value为已有数量

	/**
	 * 获取当前分数
	 * 
	 * @return 当前分数
	 */
	public final int getCurrScore() {
		return currScore;
	}

	/**
	 * 设置当前关卡
	 */
	public final void setLevel(int level) {
		this.level = level;
	}

	/**
	 * 收集元素
	 * 
	 * @param eleStr
	 *            元素码
	 */
	public final void collectElement(String eleStr) {
		if (collectedElements.get(eleStr) == null) {
			collectedElements.put(eleStr, 1);
		} else {
			collectedElements.put(eleStr, collectedElements.get(eleStr) + 1);
		}
	}

	/**
	 * 重置分数
	 */
	public final void resetScore() {
		this.currScore = 0;
	}

	/**
	 * 设置最好分数
	 */
	public final void setBestScore(int score) {
		this.bestScore = score;
	}

	/**
	 * 获取星数
	 */
	public final int getStarNum() {
		return starNum;
	}

	/**
	 * 设置星数量
	 */
	public final void setStarNum(int starNum) {
		this.starNum = starNum;
	}

	public final int getRewardCoins() {
		return rewardCoins;
	}

	public final void setRewardCoins(int rewardCoins) {
		this.rewardCoins = rewardCoins;
	}

	/**
	 * 剩余移动次数
	 */
	public final int getLeftMoveCount() {
		return leftMoveCount;
	}

	public final void setLeftMoveCount(int leftMoveCount) {
		this.leftMoveCount =leftMoveCount;
	}

	/**
	 * 剩余时间数(秒)
	 */
	public final int getLeftTimeSeconds() {
		return leftTimeSeconds;
	}

	public final void setLeftTimeSeconds(int leftTimeSeconds) {
		this.leftTimeSeconds = leftTimeSeconds;
	}

	/**
	 * 获取特定元素的已被收集数量Map
	 */
	public final Map<String, Integer> getCollectedElements() {
		return collectedElements;
	}

	/**
	 * 增加分数
	 * 
	 * @param score
	 *            得分
	 */
	public final synchronized void addScore(int score) {
		currScore = currScore + score;
	}

	/**
	 * copy
	 */
	public final LevelProgress copy(){
		LevelProgress copy = new LevelProgress();
		copy.level = this.level;
		copy.currScore = this.currScore;
		copy.bestScore = this.bestScore;
		copy.starNum = this.starNum;
		copy.rewardCoins = this.rewardCoins;
		copy.leftMoveCount = this.leftMoveCount;
		copy.leftTimeSeconds = this.leftTimeSeconds;
		for(String key : this.collectedElements.keySet()){
			copy.collectedElements.put(key, this.collectedElements.get(key));
		}
		return copy;
	}
	
	
	@Override
	public final String toString() {
		return "CurrState [level=" + level + ", currScore=" + currScore
				+ ", bestScore=" + bestScore + ", starNum=" + starNum
				+ ", rewardCoins=" + rewardCoins + ", leftMovetCount="
				+ leftMoveCount + ", leftTimeSeconds=" + leftTimeSeconds
				+ ", hasCollectElementMap=" + collectedElements + "]";
	}
}
