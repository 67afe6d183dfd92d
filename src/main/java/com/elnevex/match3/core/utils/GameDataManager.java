/*
 * Sends each player-data read and write either to the online preferences helper or to the local
 * store. The choice is made again on every call, from whether SocialManager reports a logged-in
 * user, so logging in or out between calls changes which backend is read. Rated count, rating
 * marks and ad-reward counting go only to the local store. Read-modify-write helpers such as
 * consumeEnergy, addCoins and consumeBooster read and write the same backend within one call.
 */
package com.elnevex.match3.core.utils;

import com.lorrolix.common.socialize.LevelInfo;
import com.lorrolix.common.socialize.SocialManager;
import com.lorrolix.common.socialize.entity.LevelData;
import com.elnevex.match3.core.enums.BoosterType;

public final class GameDataManager {
	private static GameDataManager instance;
	private OnlineGamePreferencesHelper onlineHelper ;
	private LocalDataStore localStore;
	
	/**
	 * Both backends are fetched once here and kept; this class holds no player values itself.
	 */
	private GameDataManager(){
		onlineHelper = OnlineGamePreferencesHelper.getInstance();
		this.localStore=LocalDataStore.getInstance();
	}
	
	/**
	 * The method is synchronized so that two first calls made at the same time still create only
	 * one instance.
	 */
	public static synchronized GameDataManager getInstance(){
		if(instance==null){
			instance=new GameDataManager();
		}
		return instance;
	}
	
	/**
	 * This is false while SocialManager.instance is null, so the local store is used until the
	 * social layer exists.
	 */
	private static boolean isOnline(){
		boolean online;
		if(SocialManager.instance!=null&&SocialManager.instance.isLoggedIn()){
			online=true;
		}else{
			online=false;
		}
		return online;
	}
	
	public void saveLevelData(LevelInfo levelData){
		if(isOnline()){
			onlineHelper.saveLevel(levelData);
		}else{
			localStore.saveLevelData(levelData);
		}
	}
	
	public LevelData getLevelData(int levelNum){
		LevelData levelData;
		if(isOnline()){
			levelData=onlineHelper.getLevelData(levelNum);
		}else{
			levelData=localStore.getLevelData(levelNum);
		}
		
		return levelData;
	}
	
	/**
	 * Online, this returns the last-lost-life time, and offline the recover time. consumeEnergy
	 * writes both when energy drops from exactly 5.
	 */
	public long getEnergyRecoverTime(){
		if(isOnline()){
			return onlineHelper.getLastLostLifeTime();
		}
		return localStore.getEnergyRecoverTime();
	}
	
	public int getUnlockedLevel(){
		int level;
		if(isOnline()){
			level=onlineHelper.getMaxLevel();
		}else{
			level=localStore.getUnlockedLevel();
		}
		return level;
	}
	
	public int getRatedCount(){
		return localStore.getRatedCount();
	}

	public int getEnergy(){
		int energy;
		if(isOnline()){
			energy=onlineHelper.getMyLives();
		}else{
			energy=localStore.getEnergy();
		}
		return energy;
	}
	
	public void setEnergy(int energy){
		if(isOnline()){
			onlineHelper.setMyLives(energy);
		}else{
			localStore.setEnergy(energy);
		}
		return;
	}
	
	/**
	 * Removes one energy and clamps the result at zero, so 0 stays 0 and is still written back.
	 * The timestamp is written only on a drop from exactly 5: 5 to 4 stamps the current time,
	 * while 4 to 3 keeps the earlier stamp.
	 */
	public void consumeEnergy(){
		if(isOnline()){
			int energy=onlineHelper.getMyLives();
			// record the time when energy drops from 5
			if(energy==5){
				onlineHelper.setLastLostLifeTime(System.currentTimeMillis());
			}
			energy--;
			if(energy<0){
				energy=0;
			}
			onlineHelper.setMyLives(energy);
		}else{
			int energy=localStore.getEnergy();
			if(energy==5){
				localStore.setEnergyRecoverTime(System.currentTimeMillis());
			}
			energy--;
			if(energy<0){
				energy=0;
			}
			localStore.setEnergy(energy);
		}
	}
	
	public int getCoins(){
		int coins;
		if(isOnline()){
			coins=onlineHelper.getMyCoins();
		}else{
			coins=localStore.getCoins();
		}
		return coins;
	}
	
	public void setCoins(int coins){
		if(isOnline()){
			onlineHelper.setMyCoins(coins);
		}else{
			localStore.setCoins(coins);
		}
	}
	
	/**
	 * The increment reads and writes the same backend that isOnline chose for this call.
	 */
	public void addCoin(){
		if(isOnline()){
			onlineHelper.setMyCoins(onlineHelper.getMyCoins()+1);
		}else{
			localStore.setCoins(localStore.getCoins()+1);
		}
	}

	/**
	 * The amount is added as given, with no clamping here, so a negative amount lowers the total.
	 */
	public void addCoins(int amount){
		if(isOnline()){
			onlineHelper.setMyCoins(onlineHelper.getMyCoins()+amount);
		}else{
			localStore.setCoins(localStore.getCoins()+amount);
		}
	}
	
	/**
	 * Online, this checks whether the booster is unlocked; offline, it asks the local store.
	 */
	public boolean hasBooster(BoosterType boosterType){
		if(isOnline()){
			return onlineHelper.isBoosterUnlocked(boosterType);
		}
		return localStore.hasBooster(boosterType);
	}
	
	public int getBoosterCount(BoosterType boosterType){
		int count;
		if(isOnline()){
			count=onlineHelper.getBoosterCount(boosterType);
		}else{
			count=localStore.getBoosterCount(boosterType);
		}
		
		return count;
	}
	
	public void setBoosterCount(BoosterType boosterType,int count){
		if(isOnline()){
			onlineHelper.setBoosterCount(boosterType, count);
		}else{
			localStore.setBoosterCount(boosterType, count);
		}
	}
	
	/**
	 * Removes one booster and clamps the result at zero, so a count of 0 stays 0 and is still
	 * written back.
	 */
	public void consumeBooster(BoosterType boosterType){
		if(isOnline()){
			int count=onlineHelper.getBoosterCount(boosterType);
			count--;
			if(count<0){
				count=0;
			}
			onlineHelper.setBoosterCount(boosterType, count);
		}else{
			int count=localStore.getBoosterCount(boosterType);
			count--;
			if(count<0){
				count=0;
			}
			localStore.setBoosterCount(boosterType, count);
		}
	}
	
	/**
	 * Whether coins are set only once is decided by the chosen backend; this method only routes
	 * the call.
	 */
	public void initCoinsOnce(){
		if(isOnline()){
			onlineHelper.initCoinsOnce();
		}else{
			localStore.initCoinsOnce();
		}
	}
	
	public void grantReturnBoosters(){
		if(isOnline()){
			onlineHelper.grantReturnBoosters();
		}else{
			localStore.grantReturnBoosters();
		}
	}
	
	public void initLives(){
		if(isOnline()){
			onlineHelper.initLives();
		}else{
			localStore.initLives();
		}
	}
	
	public void markRated(){
		localStore.markRated();
	}
	
	public void countAdReward(){
		localStore.countAdReward();
	}
}
