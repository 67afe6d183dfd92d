/*
 * Names the three map states of a level; LevelActor builds its bubble region from these names.
 */
package com.elnevex.match3.core.enums;

/**
 * 关卡在关卡地图上的状态
 */
public enum LevelState {
	unlock, // 未解锁
	current, // 当前可玩
	hasPass // 已通过
}
