package com.elnevex.match3.core.control;

/**
 * <p>you can use booster in this game.</p>
 */
public interface BoosterAnimation {

	/**
	 * play the multiple booster together.
	 */
	void playBonuses();

	/**
	 * show the animation of add times booster.
	 */
	void playAddTimes(Runnable callback);

	/**
	 * show the animation of add moves booster.
	 */
	void playAddMoves();
}
