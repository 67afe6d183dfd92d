/*
 * An immutable value, set once through the constructor and then only read by the getters and
 * toString.
 */
package com.lorrolix.common.socialize.entity;

/**
 * A user's place in the ranking: count is the rank (1 = best), with the user's pass level and score.
 */
public class GetUserRankPositionResp {
	/**
	 * Primitive ints, so an absent value cannot be told apart from 0.
	 */
	private int count;
	private int passLevel;
	private int score;

	public GetUserRankPositionResp(int count, int passLevel, int score) {
		this.count = count;
		this.passLevel = passLevel;
		this.score = score;
	}

	public int getCount() {
		return count;
	}

	public int getPassLevel() {
		return passLevel;
	}

	public int getScore() {
		return score;
	}

	@Override
	public String toString() {
		return "GetUserRankPositionResp[count=" + count + ", passLevel=" + passLevel + ", score=" + score + "]";
	}
}
