/*
 * Describes how a level is won or limited: its condition type, move limit, time limit in seconds,
 * a falling flag and the per-element-code counts that must be cleared. The shop picks addMoves
 * when moveLimit is above 0, else addTimes when timeLimit is above 0. The scene creates its
 * countdown timer only for a positive timeLimit.
 */
package com.elnevex.match3.core.entity;

import com.elnevex.match3.core.enums.PassConditionType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过逻辑条件
 */
public class PassCondition implements Serializable {
	private static final long serialVersionUID = 1L;
	PassConditionType passConditionType;// 通过条件类型
	int moveLimit;// 移动步数限制
	int timeLimit;// 时间限制，单位秒
	boolean down;// 是否掉落
	/**
	 * Starts as an empty map, so getTargetMap is non-null unless setTargetMap is given null.
	 */
	Map<String, Integer> targetMap = new HashMap<String, Integer>();// 需消除的棋子
	
	public int getMoveLimit() {
		return moveLimit;
	}

	public PassConditionType getPassConditionType() {
		return passConditionType;
	}

	public Map<String, Integer> getTargetMap() {
		return targetMap;
	}
	
	public int getTimeLimit() {
		return this.timeLimit;
	}

	public boolean isDown() {
		return down;
	}

	public void setDown(boolean down) {
		this.down = down;
	}

	public void setMoveLimit(int moveLimit) {
		this.moveLimit = moveLimit;
	}

	public void setPassConditionType(PassConditionType passConditionType) {
		this.passConditionType = passConditionType;
	}

	public void setTargetMap(Map<String, Integer> targetMap) {
		this.targetMap = targetMap;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	@Override
	public String toString() {
		return "PassCondition [passConditionType=" + passConditionType
				+ ", moveLimit=" + moveLimit + ", timeLimit=" + timeLimit
				+ ", down=" + down + ", targetMap=" + targetMap + "]";
	}
	
	
}
