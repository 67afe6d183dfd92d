/*
 * Runs the social login as a chain of callbacks. The platform sign-in comes first, then a
 * BmobHelper lookup of the backend user by channel id, registering that user when none exists.
 * Last, the user's level records are loaded into OnlineGamePreferencesHelper, and only then is
 * loggedIn set. Every path through login ends in exactly one report to the static callback,
 * whether it failed or succeeded. submitLevelData works on the current user that loadLevels saved
 * locally.
 */
package com.lorrolix.common.socialize;

import java.util.ArrayList;
import java.util.List;

import com.elnevex.match3.core.utils.OnlineGamePreferencesHelper;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.socialize.entity.SocializeUser;

/**
 * The player's social login: signs in through the platform's SignIn, finds (or registers) the
 * backend user of that channel id and keeps it and its level records locally; submits level
 * results. instance is set by the platform's start (null: the game runs offline); the login result
 * goes to callback.
 */
public class SocialManager {
	public static SocialManager instance;
	public static Callback callback;

	/** The platform's sign-in; data of a successful signIn is a SocializeUser with the channel fields. */
	public interface SignIn {
		void signIn(Callback callback);

		void signOut();
	}

	private final SignIn signIn;
	/**
	 * Becomes true only after the level records are fetched and saved locally; logout clears it.
	 */
	private boolean loggedIn;

	public SocialManager(SignIn signIn) {
		this.signIn = signIn;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void login() {
		signIn.signIn(signedIn -> {
			if (!signedIn.success) {
				report(signedIn);
				return;
			}
			// The same object is the record that gets registered if the lookup finds nobody.
			final SocializeUser channelUser = (SocializeUser) signedIn.data;
			// A successful lookup with null data means no backend user has this channel id yet, so
			// that case registers instead of failing.
			BmobHelper.getBmobUserByChannalUserId(channelUser.getChannalUserId(), found -> {
				if (!found.success) {
					report(found);
				} else if (found.data != null) {
					loadLevels((SocializeUser) found.data);
				} else {
					// A new user starts with pass level 0 and score 0 before it is registered.
					channelUser.setPassLevel(0);
					channelUser.setScore(0);
					BmobHelper.register(channelUser, registered -> {
						if (registered.success) {
							// After registering, the same object goes to loadLevels, which queries
							// the levels by its objectId.
							loadLevels(channelUser);
						} else {
							report(registered);
						}
					});
				}
			});
		});
	}

	/** Saves the user and its level records locally (another user's records are dropped), then reports. */
	private void loadLevels(final SocializeUser user) {
		BmobHelper.getUserAllLevelData(user.getObjectId(), levels -> {
			if (levels.success) {
				OnlineGamePreferencesHelper helper = OnlineGamePreferencesHelper.getInstance();
				if (!user.getObjectId().equals(helper.getCurrentUser().getObjectId())) {
					helper.clearLevels();
				}
				helper.saveCurrentUser(user);
				// Copies the loaded List<LevelData> into a List<LevelInfo>, the type saveLevels
				// takes.
				helper.saveLevels(new ArrayList<LevelInfo>((List<LevelData>) levels.data));
				loggedIn = true;
			}
			// Reported whether or not loading succeeded; on a failure nothing is saved and
			// loggedIn keeps its old value.
			report(levels);
		});
	}

	/**
	 * Static, so every login step reports to the shared callback; with no callback set, the result
	 * is dropped.
	 */
	private static void report(CallbackData data) {
		if (callback != null) {
			callback.onComplete(data);
		}
	}

	public void logout() {
		// Cleared before signOut is called, so isLoggedIn is already false while the sign-out
		// runs.
		loggedIn = false;
		signIn.signOut();
	}

	/**
	 * Sends a level result (already saved locally) with the user's new pass level, total score and
	 * coins, counting the level's reward that the success dialog credits next: a first clear saves a
	 * new record, a replay updates the user's record of that level. Locally the coins stay as they
	 * are by then.
	 */
	public void submitLevelData(final LevelData data, final Callback callback) {
		final OnlineGamePreferencesHelper helper = OnlineGamePreferencesHelper.getInstance();
		final SocializeUser user = (SocializeUser) helper.getCurrentUser();
		// stats[0] becomes the pass level and stats[1] the total score that are sent.
		int[] stats = helper.getLevelStats();
		user.setPassLevel(stats[0]);
		user.setScore(stats[1]);
		// The backend copy gets the held coins plus this level's reward; for example, 100 held and
		// a reward of 20 sends 120.
		user.setCoin(user.getCoin() + data.getCoin());
		data.setUserId(user.getObjectId());
		// On success, saves the level locally and then resets the user's coin to getMyCoins before
		// saving the user. The 120 of the example above is therefore replaced locally by whatever
		// the local count is at that moment.
		final Callback done = result -> {
			if (result.success) {
				helper.saveLevel(data);
				user.setCoin(helper.getMyCoins());
				helper.saveCurrentUser(user);
			}
			if (callback != null) {
				callback.onComplete(result);
			}
		};
		// The save call takes a list, so the single record is wrapped in one.
		final List<SocializeEntity> list = new ArrayList<SocializeEntity>();
		list.add(data);
		// A first clear is saved directly, with no lookup of existing records.
		if (data.isFirstTime()) {
			BmobHelper.saveLevelDatasAndUpdateUserInfo(list, user, done);
			return;
		}
		// A replay needs the objectId of the user's existing record of this level so that it can
		// update that record.
		BmobHelper.getUserAllLevelData(user.getObjectId(), levels -> {
			for (LevelData saved : (List<LevelData>) levels.data) {
				// The levels are Integers, so they are matched with equals, not by identity.
				if (saved.getLevel().equals(data.getLevel())) {
					data.setObjectId(saved.getObjectId());
					BmobHelper.updateLevelDatasAndUpdateUserInfo(data, user, done);
					return;
				}
			}
			// No record of this level was found. A successful query then saves a new record; a
			// failed one hands the failure to done, which then saves nothing locally.
			if (levels.success) {
				BmobHelper.saveLevelDatasAndUpdateUserInfo(list, user, done);
			} else {
				done.onComplete(levels);
			}
		});
	}
}
