/*
 * Keeps the online game's player profile, level results, lives, coins and booster counts in two
 * libGDX Preferences stores: one for settings and user fields, one for per-level records keyed by
 * level number. Level records are "score|stars" or "score|stars|objectId" strings, written by
 * putLevel and parsed back by getLevelStats and getLevelData. saveCurrentUser passes the incoming
 * user through filterUser first, so a lower pass level or score does not replace a higher stored
 * one. initLives regains lives from the time given to setLastLostLifeTime, and grantReturnBoosters
 * gives boosters after an hour away, with unlocking judged by getMaxLevel.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.socialize.LevelInfo;
import com.lorrolix.common.socialize.UserInfo;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.socialize.entity.SocializeUser;
import com.lorrolix.common.utils.PreferencesHelper;
import com.elnevex.match3.core.enums.BoosterType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * 存取数据工具类（网络游戏用到）
 * 
 */
public final class OnlineGamePreferencesHelper {

	/**
	 * Holds user profile fields, lives, coins, booster counts, one-time flags and timestamps.
	 */
	private Preferences settingsPrefs;
	
	/**
	 * Holds only level records; getLevelStats walks every key here and parses record keys as
	 * integers, so each key must be a level number.
	 */
	private Preferences dataPrefs;

	private static OnlineGamePreferencesHelper instance;

	private static int intOrZero(Integer number) {
		return number != null ? number : 0;
	}

	private OnlineGamePreferencesHelper() {
		// Both store names are GameConfig.gameName plus a fixed suffix.
		this(GameConfig.gameName + "_gameSettingOnline", GameConfig.gameName + "_gameDataOnline");
	}

	/** Also the store of LocalDataStore, on the offline files. */
	OnlineGamePreferencesHelper(String settingsName, String dataName) {
		this.settingsPrefs = Gdx.app.getPreferences(settingsName);
		this.dataPrefs = Gdx.app.getPreferences(dataName);
	}

	/**
	 * 得到唯一实例
	 */
	public synchronized static OnlineGamePreferencesHelper getInstance() {
		// The method is synchronized, so concurrent first calls still create one instance.
		if (instance == null) {
			instance = new OnlineGamePreferencesHelper();
		}
		return instance;
	}

	/* 记录游戏数据到本地xml。 */
	
	/**
	 * 存取上次扣除生命时间
	 */
	public void setLastLostLifeTime(long time) {
		// initLives reads this back as the start of the life regeneration interval.
		PreferencesHelper.putLong(settingsPrefs, "lastLostLifeTime",time);
	}
	
	/**
	 * 保存关卡（单个）
	 */
	public void saveLevel(LevelInfo level) {
		// Flushes at once, unlike saveLevels, which flushes once after the whole batch.
		putLevel(level, true);
	}

	/**
	 * 设置当前登录用户
	 * 
	 * @param user
	 */
	public void saveCurrentUser(UserInfo user) {
		Gdx.app.log("lorrolix-common", "saveCurrUser() - user="+user);
		// After filtering, every field is written unflushed, null strings as "" and null numbers
		// as 0, and then one flush below persists them together.
		user = filterUser(user);
		PreferencesHelper.putString(settingsPrefs,"objectId", nullToEmpty(user.getObjectId()), false);
		PreferencesHelper.putString(settingsPrefs,"channalUserId", nullToEmpty(user.getChannalUserId()), false);
		PreferencesHelper.putString(settingsPrefs,"channalCode", nullToEmpty(user.getChannalCode()), false);
		PreferencesHelper.putString(settingsPrefs,"username", nullToEmpty(user.getUsername()), false);
		PreferencesHelper.putString(settingsPrefs,"firstName", nullToEmpty(user.getFirstName()), false);
		PreferencesHelper.putString(settingsPrefs,"lastName", nullToEmpty(user.getLastName()), false);
		PreferencesHelper.putString(settingsPrefs,"displayName", nullToEmpty(user.getDisplayName()), false);
		PreferencesHelper.putInteger(settingsPrefs,"gender", intOrZero(user.getGender()), false);
		PreferencesHelper.putInteger(settingsPrefs,"passLevel", intOrZero(user.getPassLevel()), false);
		PreferencesHelper.putInteger(settingsPrefs,"score", intOrZero(user.getScore()), false);
		// Shares the "myCoins" key with setMyCoins and getMyCoins, so saving a user replaces the
		// local coin balance.
		PreferencesHelper.putInteger(settingsPrefs,"myCoins", intOrZero(user.getCoin()), false);
		PreferencesHelper.putString(settingsPrefs,"headPicUrl", nullToEmpty(user.getHeadPicUrl()), false);
		PreferencesHelper.putString(settingsPrefs,"headPicFileName", nullToEmpty(user.getHeadPicFileName()), false);
		PreferencesHelper.putString(settingsPrefs,"deviceToken", nullToEmpty(user.getDeviceToken()), false);
		PreferencesHelper.putString(settingsPrefs,"boosterInfo", nullToEmpty(user.getBoosterInfo()), false);
		settingsPrefs.flush();
	}

	/**
	 * Example: level 3, score 1500, 2 stars gives key "3" and value "1500|2"; with objectId "abc"
	 * the value is "1500|2|abc".
	 */
	private void putLevel(LevelInfo level, boolean flush) {
		int levelNum = level.getLevel();
		int score = level.getScore();
		int starNum = level.getStarNum();
		String value = score+"|"+starNum;
		if(level.getObjectId()!=null){
			value += "|"+level.getObjectId();
		}
		PreferencesHelper.putString(dataPrefs, levelNum+"", value, flush);
	}

	/**
	 * 保存所有关卡
	 * @param levels
	 */
	public void saveLevels(List<LevelInfo> levels) {
		// Records are written unflushed and flushed once after the loop; an empty list still
		// flushes.
		for (LevelInfo level : levels) {
			putLevel(level, false);
		}
		dataPrefs.flush();
	}
	
	/* 从本地xml读取游戏数据。 */
	
	public int[] getLevelStats(){
		// Result is {highest level number stored, sum of all stored scores}.
		int[] stats = new int[2];
		List<LevelInfo> levels = new ArrayList<LevelInfo>();
		Set<String> keys = dataPrefs.get().keySet();
		for (String key : keys) {
			String value = PreferencesHelper.getString(dataPrefs, key);
			if(value==null||"".equals(value)){continue;}
			String[] array = value.split("\\|");
			if(array==null){
				continue;
			}
			LevelInfo l = new LevelData();
			// A two-part value has no server id; a three-part value carries it in the third part.
			if(array.length==2){
				l.setScore(Integer.parseInt(array[0]));
				l.setStarNum(Integer.parseInt(array[1]));
				l.setLevel(Integer.parseInt(key));
			}else if(array.length==3){
				l.setScore(Integer.parseInt(array[0]));
				l.setStarNum(Integer.parseInt(array[1]));
				l.setLevel(Integer.parseInt(key));
				l.setObjectId(array[2]);
			}
			levels.add(l);
		}
		
		// Sorts records by ascending level number.
		Collections.sort(levels, new Comparator<LevelInfo>() {

			@Override
			public int compare(LevelInfo o1, LevelInfo o2) {
				return o1.getLevel().compareTo(o2.getLevel());
			}
			
		});
		
		// Example: "1"->"1200|3" and "4"->"800|1|x" give {4, 2000}.
		int maxLevel = 0;
		int totalScore = 0;
		for (LevelInfo level : levels) {
			if(level.getLevel()>maxLevel){
				maxLevel = level.getLevel();
			}
			totalScore += level.getScore();
		}
		
		stats[0] = maxLevel;
		stats[1] = totalScore;
		return stats;
	}
	
	/**
	 * 返回最高等级 
	 */
	public int getMaxLevel(){
		int maxLevel = 0;
		// Stops at the first missing or empty record, so the result is the length of the unbroken
		// run from level 1, at most 260; with records 1, 2 and 4 it returns 2, while getLevelStats
		// reports 4.
		for (int i = 1; i <= 260; i++) {
			String value = PreferencesHelper.getString(dataPrefs, i+"");
			if(value==null||"".equals(value)){
				break;
			}
			maxLevel = i;
		}
		return maxLevel;
	}

	/**
	 * 返回当前登录用户的讯息。
	 */
	public UserInfo getCurrentUser() {
		
		// Rebuilds a new user from the keys saveCurrentUser writes; the method never returns null.
		SocializeUser user = new SocializeUser();
		user.setObjectId(PreferencesHelper.getString(settingsPrefs, "objectId"));
		user.setChannalUserId(PreferencesHelper.getString(settingsPrefs, "channalUserId"));
		user.setChannalCode(PreferencesHelper.getString(settingsPrefs, "channalCode"));
		user.setUsername(PreferencesHelper.getString(settingsPrefs, "username"));
		user.setFirstName(PreferencesHelper.getString(settingsPrefs, "firstName"));
		user.setLastName(PreferencesHelper.getString(settingsPrefs, "lastName"));
		user.setDisplayName(PreferencesHelper.getString(settingsPrefs, "displayName"));
		user.setGender(PreferencesHelper.getInteger(settingsPrefs, "gender"));
		user.setPassLevel(PreferencesHelper.getInteger(settingsPrefs, "passLevel"));
		user.setScore(PreferencesHelper.getInteger(settingsPrefs, "score"));
		user.setCoin(PreferencesHelper.getInteger(settingsPrefs, "myCoins"));
		user.setHeadPicUrl(PreferencesHelper.getString(settingsPrefs, "headPicUrl"));
		user.setHeadPicFileName(PreferencesHelper.getString(settingsPrefs, "headPicFileName"));
		user.setDeviceToken(PreferencesHelper.getString(settingsPrefs, "deviceToken"));
		user.setBoosterInfo(PreferencesHelper.getString(settingsPrefs, "boosterInfo"));
		
		return user;
	}
	
	public long getLastLostLifeTime() {
		long time = PreferencesHelper.getLong(settingsPrefs, "lastLostLifeTime");
		return time;
	}
	
	/**
	 * 返回指定的加速器道具数目
	 * @param boosterType
	 */
	public int getBoosterCount(BoosterType boosterType) {
		// Booster counts are stored in the settings store under the BoosterType code.
		return PreferencesHelper.getInteger(settingsPrefs, boosterType.getCode());
	}
	
	/**
	 * 返回指定关卡
	 * 
	 * @param levelNum
	 */
	public LevelData getLevelData(int levelNum) {
		// No record, or an empty one, yields null.
		String value = PreferencesHelper.getString(dataPrefs, levelNum+"");
		if(value==null||"".equals(value)){
			return null;
		}
		String[] array = value.split("\\|");
		if(array==null){
			return null;
		}
		LevelData l = new LevelData();
		if(array.length==2){
			l.setScore(Integer.parseInt(array[0]));
			l.setStarNum(Integer.parseInt(array[1]));
			l.setLevel(levelNum);
		}else if(array.length==3){
			l.setScore(Integer.parseInt(array[0]));
			l.setStarNum(Integer.parseInt(array[1]));
			l.setObjectId(array[2]);
			l.setLevel(levelNum);
		}
		return l;
	}


	private static String nullToEmpty(String str){
		return str==null?"":str;
	}

	/**
	 * The cast runs before the try, so an input that is not a SocializeUser throws out of
	 * saveCurrentUser.
	 */
	private UserInfo filterUser(UserInfo user) {
		Gdx.app.log("lorrolix-common", "filter() - user="+user);
		SocializeUser newUser = (SocializeUser)user;
		try{
			UserInfo currUser = getCurrentUser();
			boolean modifyHeadIcon = true;
			if(currUser!=null){
				// Keeps the larger pass level; stored 12 and incoming 10 give 12, incoming 15
				// stays 15, and a null incoming value takes the stored one.
				if(currUser.getPassLevel()!=null){
					if(newUser.getPassLevel()==null||newUser.getPassLevel()<=currUser.getPassLevel()){
						newUser.setPassLevel(currUser.getPassLevel());
					}
				}
				if(currUser.getScore()!=null){
					// Score follows the same rule as the pass level.
					if(newUser.getScore()==null||newUser.getScore()<=currUser.getScore()){
						newUser.setScore(currUser.getScore());
					}
				}
				// When a stored name exists and the incoming one is missing, blank or different,
				// the flag stays true, so the block below replaces the name with the channel user
				// id; otherwise the incoming name is kept.
				if(currUser.getHeadPicFileName()!=null&&(newUser.getHeadPicFileName()==null||"".equals(newUser.getHeadPicFileName().trim())||!newUser.getHeadPicFileName().equals(currUser.getHeadPicFileName()))){
					newUser.setHeadPicFileName(currUser.getHeadPicFileName());
				}else{
					modifyHeadIcon = false;
				}
			}
			if(modifyHeadIcon){//修改图标名称（过滤）
				newUser.setHeadPicFileName(newUser.getChannalUserId());
				Gdx.app.log("lorrolix-common", "filter() - OK,user="+newUser);
			}
		}catch(Exception e){
			// Errors are logged only; the user is returned with whatever merges were done before
			// the failure.
			Gdx.app.error("lorrolix-common", "filter() - error,e="+e.getMessage(), e);
		}
		return newUser;
	}
	
	/**
	 * 设置加速器道具数目
	 * @param boosterType
	 * @param count
	 */
	public void setBoosterCount(BoosterType boosterType,int count) {
		// Flushes the settings store immediately.
		PreferencesHelper.putInteger(settingsPrefs, boosterType.getCode(), count, true);
	}

	public void setMyLives(int myLives) {
		PreferencesHelper.putInteger(settingsPrefs, "myLives", myLives, true);
	}

	public void setMyCoins(int myCoins) {
		// Same key that saveCurrentUser writes the user's coin count to.
		PreferencesHelper.putInteger(settingsPrefs, "myCoins", myCoins, true);
	}
	
	public int getMyLives() {
		return PreferencesHelper.getInteger(settingsPrefs, "myLives");
	}

	public int getMyCoins() {
		return PreferencesHelper.getInteger(settingsPrefs, "myCoins");
	}
	
	/**
	 * 在原有的基础上添加生命数
	 * @param lives
	 */
	public void addLives(int lives){
		// Capped at 5 with no lower bound: 3 + 4 gives 5, and a negative amount lowers the count.
		int currLives = getMyLives();
		int newLives = currLives+lives;
		if(newLives>5){
			newLives = 5;
		}
		setMyLives(newLives);
	}
	
	/**
	 * 清空所有关卡数据。
	 */
	public void clearLevels() {
		dataPrefs.clear();
		dataPrefs.flush();
	}
	
	/**初始化金币*/
	public void initCoinsOnce(){
		// The flag is written unflushed, but setMyCoins flushes the same store, so the flag and
		// the 1000 coins persist together.
		boolean coinsGiven = PreferencesHelper.getBoolean(settingsPrefs, "initCoins", false);
		if(!coinsGiven){
			PreferencesHelper.putBoolean(settingsPrefs, "initCoins", true, false);
			setMyCoins(1000);
		}
	}
	
	/**1小时没上线 奖励加速器
	 */
	public void grantReturnBoosters(){
		// A zero timestamp skips the reward, so the first call only records the time.
		long lastPlayTime = PreferencesHelper.getLong(settingsPrefs, "lastPlayTime");
		if(lastPlayTime!=0){
			long interval = System.currentTimeMillis()-lastPlayTime;
			// Each unlocked booster gets exactly one, however many hours have passed.
			if(interval>=3600000){//超过一小时，则赠送已解锁的加速器道具
				if(isBoosterUnlocked(BoosterType.bombBubble)){
					setBoosterCount(BoosterType.bombBubble, getBoosterCount(BoosterType.bombBubble)+1);
				}
				if(isBoosterUnlocked(BoosterType.reflectLine)){
					setBoosterCount(BoosterType.reflectLine, getBoosterCount(BoosterType.reflectLine)+1);
				}
				if(isBoosterUnlocked(BoosterType.addMoves)){
					setBoosterCount(BoosterType.addMoves, getBoosterCount(BoosterType.addMoves)+1);
				}
				if(isBoosterUnlocked(BoosterType.addTimes)){
					setBoosterCount(BoosterType.addTimes, getBoosterCount(BoosterType.addTimes)+1);
				}
				if(isBoosterUnlocked(BoosterType.colorBrush)){
					setBoosterCount(BoosterType.colorBrush, getBoosterCount(BoosterType.colorBrush)+1);
				}
			}
		}
		// Updated on every call, so the hour is measured from the previous call.
		PreferencesHelper.putLong(settingsPrefs, "lastPlayTime", System.currentTimeMillis());
	}
	/**初始化生命值*/
	public void initLives(){
		// On the first run the flag is set and lives start at 5.
		boolean livesGiven = PreferencesHelper.getBoolean(settingsPrefs, "initLives", false);
		if(!livesGiven){
			PreferencesHelper.putBoolean(settingsPrefs, "initLives", true, false);
			setMyLives(5);
		}else{
			long lastLostLifeTime = getLastLostLifeTime();
			long interLostTime = System.currentTimeMillis()-lastLostLifeTime;
			// Example: 40 minutes elapsed gives 2 lives; the start time is then reset to now, so
			// the remaining 10 minutes are lost.
			int incLives = (int) (interLostTime/(15*60*1000));//15分钟增加1颗生命
			int oldLives = getMyLives();
			// Lives are not regained while already at 5, and addLives caps the total at 5.
			if(incLives>0&&oldLives<5){//最多5颗
				setLastLostLifeTime(System.currentTimeMillis());//重置起始时间
				addLives(incLives);
			}
		}
		
	}
	
	/**
	 * 是否已解锁
	 * @param boosterType
	 * @return true表示是解锁的。
	 */
	public boolean isBoosterUnlocked(BoosterType boosterType){
		// A booster counts as unlocked once the next playable level reaches its unlock level; with
		// levels 1–4 stored and unlock level 5 this is true.
		return getMaxLevel()+1>=boosterType.getUnlockedLevel();
	}


}
