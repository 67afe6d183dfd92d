package com.elnevex.match3.core.enums;

/**
 * 判定结果
 *
 */
public enum JudgeResult {
	/**
	 * Declaration order sets ordinal() and compareTo() for these results.
	 */
	goOn, //继续
	fail, //失败
	success, //成功
	reward //奖励
}
