package com.elnevex.match3;

/**
 * Shared names for the app, image files and event keys. Every field is a mutable static, so any
 * code can reassign it at run time.
 */
public final class GameConstants {
	/**
	 * Also used as the log tag and copied into GameConfig.gameName when the game is created.
	 */
	public static String appName = "JellyBubbleSplash";

	//分享图片文件名
	public static String autoShareImage = "autoShare.png";
	//截屏的结果
	public static String orgScreenShotName = "orgScreenShot";
	//屏幕截图处理之后的结果
	public static String screenShotName = "screenShot";
	//图片后缀
	public static String pngExtension = ".png";
	public static String jpgExtension = ".jpg";
	
	public static int defaultSize=80;
	public static float defaultSpeed =60;
	
	//连接
	public static String clickConnect = "click_connect";//点击连接
	/**
	 * The click_... strings are event keys. Changing a value changes the key every caller sends.
	 */
	public static String clickConnectSuccess = "click_connect_succ";//连接成功
	
	//推荐 图片提醒
	public static String clickRecommendReminder = "click_recommend_reminder";
	
	//推荐 
	public static String clickRecommendImage = "click_recommend_image";
	
	//打分
	public static String clickRateImage = "click_rate_image";
	
	//榜单
	public static String clickLeaderboard = "click_leaderboard";
	
	//商店
	public static String clickShop = "click_shop";
	
	
	//消息
	public static String clickMessage = "click_message";//点击 消息
	public static String clickChat = "click_chat";//点击 聊天
	public static String gotoChat = "goto_chat";//进入聊天
	
	//广告
	public static String clickAd = "click_ad"; //点击   播放广告
	public static String clickAdSuccess = "click_ad_succ"; //播放广告完成
	
	//打分
	public static String clickRate = "click_rate"; //点击
	
	//分享
	public static String clickShare = "click_share"; //点击   分享
	public static String clickShareSuccess = "click_share_succ"; //点击   分享成功
	
}
