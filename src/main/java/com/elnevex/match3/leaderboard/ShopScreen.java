/*
 * Debug screen that lays out a column of clickable black text labels plus a close button, with
 * each label firing one backend request through BmobHelper using hard-coded fixture values.
 * buildUi creates and positions every actor and stores it in a field. bindEvents then attaches a
 * ClickListener to each of those fields, so buildUi must run first or bindEvents dereferences
 * null. Every request carries an anonymous Callback that only prints the result's code, message
 * and data to standard output, so nothing appears on screen and no screen state changes. Several
 * fixture values match across methods, so some labels read back what others write.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.entity.OnlineConfig;
import com.lorrolix.common.entity.RecommendGame;
import com.lorrolix.common.socialize.BmobHelper;
import com.lorrolix.common.socialize.SocializeEntity;
import com.lorrolix.common.socialize.entity.ChatMessage;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.socialize.entity.SocializeUser;
import com.lorrolix.common.font.FontManager;
import com.lorrolix.common.utils.ActorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试Bmob接口的调试界面。
 */
public final class ShopScreen extends BaseScreen {
	/**
	 * Close control whose listener calls onBackPressed; it is the only handler here that sends no
	 * backend request.
	 */
	ImageButton closeButton;
	/**
	 * One click seeds the backend with a user, a level record, online config entries, recommended
	 * games and a chat message.
	 */
	Label initTablesLabel;
	Label topRankLabel;
	Label userAllLevelDataLabel;
	/**保存闯关数据*/
	Label saveLevelDataLabel;
	/**更新闯关数据*/
	Label updateLevelDataLabel;
	/**
	 * Looks up by the channel user id that the seeding click registers, so it can find that user
	 * once seeding has run.
	 */
	Label bmobUserByChannalUserIdLabel;
	Label batchSaveLevelDatasLabel;
	/**
	 * Saves a list of level records and updates the owning user in a single helper call, whereas
	 * batchSaveLevelDatasLabel only saves records.
	 */
	Label saveLevelDatasAndUpdateUserInfoLabel;
	Label updateLevelDatasAndUpdateUserInfoLabel;
	/**查询用户排位*/
	Label userRankPositionLabel;
	/**保存聊天消息*/
	Label saveChatMessageLabel;
	/**获取未读消息*/
	Label unreadMessagesLabel;
	/**标记为已读*/
	Label markMessageReadedLabel;
	/**获取用户信息*/
	Label bmobUserLabel;
	/**获取最近消息*/
	Label latelyMessagesLabel;
	/**获取最近的未读消息*/
	Label latelyUnreadMessagesLabel;

	@Override
	protected void buildUi() {
		// Scene2d places the origin at the bottom-left, so larger y values sit higher on the
		// stage.
		closeButton = ActorUtils.createImageButton("common/close");
		closeButton.setPosition(420, 740);
		stage.addActor(closeButton);
		
		// Labels share x 100 and step 50 units upward per row from y 50 to 700; the last two
		// created take y 0 and 750, so the column covers 0 to 750 with no gaps.
		initTablesLabel = FontManager.createLabel("testInitTables", Color.BLACK);
		initTablesLabel.setPosition(100, 50);
		stage.addActor(initTablesLabel);
		
		topRankLabel = FontManager.createLabel("testGetLevelDataTopRank", Color.BLACK);
		topRankLabel.setPosition(100, 100);
		stage.addActor(topRankLabel);
		
		userAllLevelDataLabel = FontManager.createLabel("testGetUserAllLevelData", Color.BLACK);
		userAllLevelDataLabel.setPosition(100, 150);
		stage.addActor(userAllLevelDataLabel);
		
		saveLevelDataLabel = FontManager.createLabel("testSaveLevelData", Color.BLACK);
		saveLevelDataLabel.setPosition(100, 200);
		stage.addActor(saveLevelDataLabel);
		
		updateLevelDataLabel = FontManager.createLabel("testUpdateLevelData",Color.BLACK);
		updateLevelDataLabel.setPosition(100, 250);
		stage.addActor(updateLevelDataLabel);
		
		bmobUserByChannalUserIdLabel = FontManager.createLabel("testGetBmobUserByChannalUserId", Color.BLACK);
		bmobUserByChannalUserIdLabel.setPosition(100, 300);
		stage.addActor(bmobUserByChannalUserIdLabel);
		
		batchSaveLevelDatasLabel = FontManager.createLabel("testBatchSaveLevelDatas", Color.BLACK);
		batchSaveLevelDatasLabel.setPosition(100, 350);
		stage.addActor(batchSaveLevelDatasLabel);
		
		saveLevelDatasAndUpdateUserInfoLabel = FontManager.createLabel("testSaveLevelDatasAndUpdateUserInfo", Color.BLACK);
		saveLevelDatasAndUpdateUserInfoLabel.setPosition(100, 400);
		stage.addActor(saveLevelDatasAndUpdateUserInfoLabel);
		
		updateLevelDatasAndUpdateUserInfoLabel = FontManager.createLabel("testUpdateLevelDatasAndUpdateUserInfo", Color.BLACK);
		updateLevelDatasAndUpdateUserInfoLabel.setPosition(100, 450);
		stage.addActor(updateLevelDatasAndUpdateUserInfoLabel);
		
		userRankPositionLabel = FontManager.createLabel("testGetUserRankPosition", Color.BLACK);
		userRankPositionLabel.setPosition(100, 500);
		stage.addActor(userRankPositionLabel);
		
		saveChatMessageLabel = FontManager.createLabel("testSaveChatMessage",Color.BLACK);
		saveChatMessageLabel.setPosition(100, 550);
		stage.addActor(saveChatMessageLabel);
		
		unreadMessagesLabel = FontManager.createLabel("getUnreadMessages",Color.BLACK);
		unreadMessagesLabel.setPosition(100, 600);
		stage.addActor(unreadMessagesLabel);
		
		markMessageReadedLabel = FontManager.createLabel("markMessageReaded",Color.BLACK);
		markMessageReadedLabel.setPosition(100, 650);
		stage.addActor(markMessageReadedLabel);
		
		bmobUserLabel = FontManager.createLabel("getBmobUser",Color.BLACK);
		bmobUserLabel.setPosition(100, 700);
		stage.addActor(bmobUserLabel);
		
		latelyMessagesLabel = FontManager.createLabel("getLatelyMessages",Color.BLACK);
		// Placed below the first label at y 0 instead of continuing the upward sequence.
		latelyMessagesLabel.setPosition(100, 0);
		stage.addActor(latelyMessagesLabel);
		
		latelyUnreadMessagesLabel = FontManager.createLabel("getLatelyUnreadMessages",Color.BLACK);
		latelyUnreadMessagesLabel.setPosition(100, 750);
		stage.addActor(latelyUnreadMessagesLabel);
		

		
	}
	
	

	@Override
	protected void bindEvents() {
		// Every listener here follows one pattern: run the action, then pass the event on to
		// ClickListener.clicked.
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onBackPressed();
				super.clicked(event, x, y);
			}
			
		});
		initTablesLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The channel user id set here, 111, is the same one queryBmobUserByChannalUserId
				// looks up.
				SocializeUser user = new SocializeUser();
				user.setChannalCode("1");
				user.setChannalUserId("111");
				user.setDisplayName("aaa");
				user.setFirstName("bbb");
				user.setGender(1);
				user.setHeadPicFileName("head");
				user.setLastName("lastName");
				user.setPassLevel(1);
				user.setScore(200);
				user.setUsername("username");
				BmobHelper.register(user, new Callback(){
					@Override
					public void onComplete(CallbackData result) {
						System.out.println(result.code);
						System.out.println(result.message);
						System.out.println(result.data);
					}
				});
				
				// Calls the enclosing screen's saveLevelData, so seeding also writes the level
				// 1000 record.
				saveLevelData();
				
				// A single OnlineConfig instance is reused for all nine entries. Each block sets
				// name, both value fields and desc before its save call, so none of those fields
				// keeps a value from the previous entry.
				OnlineConfig info = new OnlineConfig();
				info.setName("APK_DOWNLOAD_URL");
				info.setEnValue("https://play.google.com/store/apps/details?id=com.lorrolix.jellybubblesplash");
				info.setZhValue("http://downloads.example/apk/jellybubblesplash.apk");
				info.setDesc("");
				BmobHelper.saveOnlineConig(info, new Callback(){
					@Override
					public void onComplete(CallbackData result) {
						System.out.println(result.code);
						System.out.println(result.message);
						System.out.println(result.data);
					}
				});
				
				info.setName("SHARE_CONTENT");
				info.setEnValue("I'm playing game <<Jelly Bubble Splash>>,it's a fun game.Click to download: https://play.google.com/store/apps/details?id=com.lorrolix.jellybubblesplash");
				info.setZhValue("#果冻泡泡传奇# 发现这个消除类的游戏超好玩！下载地址：http://downloads.example/apk/jellybubblesplash.apk");
				info.setDesc("");
				BmobHelper.saveOnlineConig(info, new Callback(){
					@Override
					public void onComplete(CallbackData result) {
						System.out.println(result.code);
						System.out.println(result.message);
						System.out.println(result.data);
					}
				});
				
				// Flag-style settings are stored as the text true in both value fields, not as
				// booleans.
				info.setName("HAS_AUDIT");
				info.setEnValue("true");
				info.setZhValue("true");
				info.setDesc("");
				BmobHelper.saveOnlineConig(info, new Callback(){
					@Override
					public void onComplete(CallbackData result) {
						System.out.println(result.code);
						System.out.println(result.message);
						System.out.println(result.data);
					}
				});
				
				info.setName("AUTO_SHARE");
				info.setEnValue("true");
				info.setZhValue("true");
				info.setDesc("");
				BmobHelper.saveOnlineConig(info, new Callback(){
					@Override
					public void onComplete(CallbackData result) {
						System.out.println(result.code);
						System.out.println(result.message);
						System.out.println(result.data);
					}
				});
				
				info.setName("AD_TYPE");
				info.setEnValue("google");
				info.setZhValue("google");
				info.setDesc("");
				BmobHelper.saveOnlineConig(info, new Callback(){
					@Override
					public void onComplete(CallbackData result) {
						System.out.println(result.code);
						System.out.println(result.message);
						System.out.println(result.data);
					}
				});
				
				info.setName("RATE_PAGE_URL");
				info.setEnValue("https://play.google.com/store/apps/details?id=com.lorrolix.cutejellypets");
				info.setZhValue("market://details?id=com.lorrolix.cutejellypets");
				info.setDesc("");
				BmobHelper.saveOnlineConig(info, new Callback(){
					@Override
					public void onComplete(CallbackData result) {
						System.out.println(result.code);
						System.out.println(result.message);
						System.out.println(result.data);
					}
				});
				
				info.setName("SHARE_IMAGE_URL");
				info.setEnValue("http://downloads.example/shareimages/jellybubblesplash.png");
				info.setZhValue("http://downloads.example/shareimages/jellybubblesplash.png");
				info.setDesc("");
				BmobHelper.saveOnlineConig(info, new Callback(){
					@Override
					public void onComplete(CallbackData result) {
						System.out.println(result.code);
						System.out.println(result.message);
						System.out.println(result.data);
					}
				});
				
				info.setName("WEIBO_URL");
				info.setEnValue("http://weibo.com/examplestudio");
				info.setZhValue("http://weibo.com/examplestudio");
				info.setDesc("");
				BmobHelper.saveOnlineConig(info, new Callback(){
					@Override
					public void onComplete(CallbackData result) {
						System.out.println(result.code);
						System.out.println(result.message);
						System.out.println(result.data);
					}
				});
				
				info.setName("WEB_PAGE_URL");
				info.setEnValue("https://play.google.com/store/apps/details?id=com.lorrolix.jellybubblesplash");
				info.setZhValue("https://play.google.com/store/apps/details?id=com.lorrolix.jellybubblesplash");
				info.setDesc("");
				BmobHelper.saveOnlineConig(info, new Callback(){
					@Override
					public void onComplete(CallbackData result) {
						System.out.println(result.code);
						System.out.println(result.message);
						System.out.println(result.data);
					}
				});
				
				
				// The RecommendGame instance is reused for both entries in the same way. The
				// second block resets each of the seven fields the first block set, including
				// state 1.
				RecommendGame recommendGame = new RecommendGame();
				recommendGame.setGameName("jellyCrushSaga");
				recommendGame.setIconUrl("http://downloads.example/moregames/newgameJellycrushsaga.png");
				recommendGame.setImageUrl("http://downloads.example/moregames/remmondJellycrushsaga.png");
				recommendGame.setPackageName("com.lorrolix.cutejellypets");
				recommendGame.setEnDownloadUrl("https://play.google.com/store/apps/details?id=com.lorrolix.cutejellypets");
				recommendGame.setZhDownloadUrl("http://shouji.360tpcdn.com/140808/b669c90a340011f7bb52c731af4f432d/com.lorrolix.cutejellypets_4.apk");
				recommendGame.setState(1);
				BmobHelper.saveRecommendGame(recommendGame, new Callback(){
					@Override
					public void onComplete(CallbackData result) {
						System.out.println(result.code);
						System.out.println(result.message);
						System.out.println(result.data);
					}
				});
				
				recommendGame.setGameName("chikenSplash");
				recommendGame.setIconUrl("http://downloads.example/moregames/newgameChickenSplash.png");
				recommendGame.setImageUrl("http://downloads.example/moregames/remmondChickenSplash.png");
				recommendGame.setPackageName("com.lorrolix.chickensplash");
				recommendGame.setEnDownloadUrl("https://play.google.com/store/apps/details?id=com.lorrolix.chickensplash");
				recommendGame.setZhDownloadUrl("http://shouji.360tpcdn.com/140714/26c2fd446feccb287e4444483d025bf6/com.lorrolix.chickensplash_2.apk");
				recommendGame.setState(1);
				BmobHelper.saveRecommendGame(recommendGame, new Callback(){
					@Override
					public void onComplete(CallbackData result) {
						System.out.println(result.code);
						System.out.println(result.message);
						System.out.println(result.data);
					}
				});
				
				// Ends by sending the same chat message as the saveChatMessage label, addressed to
				// receiver def, the id queryUnreadMessages passes.
				sendTestChatMessage();
				
				super.clicked(event, x, y);
			}
		});
		// Each remaining listener maps one label to one method below, and those methods hold their
		// own fixtures.
		topRankLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				queryLevelDataTopRank();
				super.clicked(event, x, y);
			}
		});
		userAllLevelDataLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				queryUserAllLevelData();
				super.clicked(event, x, y);
			}
		});
		saveLevelDataLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				saveLevelData();
				super.clicked(event, x, y);
			}
		});
		updateLevelDataLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				updateLevelData();
				super.clicked(event, x, y);
			}
			
		});
		bmobUserByChannalUserIdLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				queryBmobUserByChannalUserId();
				super.clicked(event, x, y);
			}
			
		});
		batchSaveLevelDatasLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				batchSaveLevelDatas();
				super.clicked(event, x, y);
			}
		});
		saveLevelDatasAndUpdateUserInfoLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				saveLevelDatasAndUpdateUserInfo();
				super.clicked(event, x, y);
			}
		});
		updateLevelDatasAndUpdateUserInfoLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				updateLevelDataAndUserInfo();
				super.clicked(event, x, y);
			}
		});
		userRankPositionLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				queryUserRankPosition();
				super.clicked(event, x, y);
			}
			
		});
		saveChatMessageLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				sendTestChatMessage();
				super.clicked(event, x, y);
			}
		});
		unreadMessagesLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				queryUnreadMessages();
				super.clicked(event, x, y);
			}

		});
		markMessageReadedLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				markMessageRead();
				super.clicked(event, x, y);
			}
			
		});
		bmobUserLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				queryBmobUser();
				super.clicked(event, x, y);
			}
			
		});
		latelyMessagesLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				queryLatelyMessages();
				super.clicked(event, x, y);
			}
			
		});
		latelyUnreadMessagesLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				queryLatelyUnreadMessages();
				super.clicked(event, x, y);
			}
		});
	}
	
	/**
	 * Builds one LevelData, addressed by object id, with a new score and star count. It also
	 * builds a user, addressed by object id, with pass level 34 and score 666666, and sends both
	 * in a single helper call. Unlike saveLevelDatasAndUpdateUserInfo, it passes one record rather
	 * than a list. It is static and touches no screen state.
	 */
	public static void updateLevelDataAndUserInfo(){
		LevelData data = new LevelData();
		data.setObjectId("54bbda9cf8");
		data.setScore(5454);
		data.setStarNum(2);
		
		SocializeUser user = new SocializeUser();
		user.setObjectId("0c4ddb1405");
		user.setPassLevel(34);
		user.setScore(666666);
		
		BmobHelper.updateLevelDatasAndUpdateUserInfo(data, user, new Callback(){

			@Override
			public void onComplete(CallbackData result) {
				System.out.println(result.code);
				System.out.println(result.message);
				System.out.println(result.data);
			}
			
		});
	}
	
	/**
	 * Requests the top-rank listing with the fixed arguments 1000 and 2, passed through unchanged,
	 * and prints whatever comes back. Although not static, it reads no fields.
	 */
	public void queryLevelDataTopRank(){
		BmobHelper.getLevelDataTopRank(1000, 2, new Callback(){
			@Override
			public void onComplete(CallbackData result) {
				System.out.println(result.code);
				System.out.println(result.message);
				System.out.println(result.data);
			}
		});
	}
	
	/**
	 * Static, so it can be called without a screen instance, and it only prints the helper's
	 * result.
	 */
	public static void queryUserRankPosition(){
		BmobHelper.getUserRankPosition("", new Callback(){

			@Override
			public void onComplete(CallbackData result) {
				System.out.println(result.code);
				System.out.println(result.message);
				System.out.println(result.data);
			}
			
		});
	}
	
	/**
	 * Creates a level record for level 1000 with score 1000 and three stars, keyed by user id.
	 * queryUserAllLevelData reads back that same user id, and the seeding click also calls this
	 * method.
	 */
	public void saveLevelData(){
		LevelData data = new LevelData();
		data.setLevel(1000);
		data.setScore(1000);
		data.setStarNum(3);
		data.setUserId("6263e8a28f");
		BmobHelper.saveLevelData(data, new Callback(){
			@Override
			public void onComplete(CallbackData result) {
				System.out.println(result.code);
				System.out.println(result.message);
				System.out.println(result.data);
			}
			
		});
	}
	
	/**
	 * Rewrites a level record selected by object id rather than user id, setting level 1000, score
	 * 2222 and one star. The result depends on a record with that object id already existing on
	 * the backend.
	 */
	public void updateLevelData(){
		LevelData data = new LevelData();
		data.setLevel(1000);
		data.setScore(2222);
		data.setStarNum(1);
		data.setObjectId("585e8f3ef6");
		BmobHelper.updateLevelData(data, new Callback(){
			@Override
			public void onComplete(CallbackData result) {
				System.out.println(result.code);
				System.out.println(result.message);
				System.out.println(result.data);
			}
		});
	}
	
	/**
	 * Fetches every level record for the user id that saveLevelData writes, so running save first
	 * gives this query something to return.
	 */
	public void queryUserAllLevelData(){
		BmobHelper.getUserAllLevelData("6263e8a28f", new Callback(){
			@Override
			public void onComplete(CallbackData result) {
				System.out.println(result.code);
				System.out.println(result.message);
				System.out.println(result.data);
			}
		});
	}
	
	/**
	 * Finds the user that the seeding click registered, matched on channel user id 111 rather than
	 * on object id.
	 */
	public void queryBmobUserByChannalUserId(){
		BmobHelper.getBmobUserByChannalUserId("111", new Callback(){
			@Override
			public void onComplete(CallbackData result) {
				System.out.println(result.code);
				System.out.println(result.message);
				System.out.println(result.data);
			}
			
		});
	}
	
	/**
	 * Builds three records in a loop. For i = 0, 1 and 2, the user id is the fixed prefix with i
	 * appended and the level is i + 1, so the user ids are the prefix plus 0, 1 and 2 and the
	 * levels are 1 to 3. Each record has score 2000 and three stars, and all three go to the
	 * helper in one batch call.
	 */
	public void batchSaveLevelDatas(){
		List<SocializeEntity> list = new ArrayList<SocializeEntity>();
		for(int i=0;i<3;i++){
			LevelData data = new LevelData();
			data.setUserId("1111111"+i);
			data.setScore(2000);
			data.setStarNum(3);
			data.setLevel(i+1);
			list.add(data);
		}
		BmobHelper.batchSaveLevelDatas(list, new Callback(){

			@Override
			public void onComplete(CallbackData result) {
				System.out.println(result.code);
				System.out.println(result.message);
				System.out.println(result.data);
			}
			
		});
	}
	
	public void saveLevelDatasAndUpdateUserInfo(){
		List<SocializeEntity> list = new ArrayList<SocializeEntity>();
		// The loop runs from i = 7 to 13, giving seven records for levels 8 to 14, each with score
		// 3000 and three stars.
		for(int i=7;i<14;i++){
			LevelData data = new LevelData();
			data.setUserId("0b3b617f19");
			data.setScore(3000);
			data.setStarNum(3);
			data.setLevel(i+1);
			list.add(data);
		}
		// The user's object id is the same string as every record's user id, which ties all seven
		// records to the user updated in the same call. That user gets pass level 149 and score
		// 3500100.
		SocializeUser user = new SocializeUser();
		user.setObjectId("0b3b617f19");
		user.setPassLevel(149);
		user.setScore(3500100);
		BmobHelper.saveLevelDatasAndUpdateUserInfo(list, user, new Callback(){
			@Override
			public void onComplete(CallbackData result) {
				System.out.println(result.code);
				System.out.println(result.message);
				System.out.println(result.data);
			}
		});
		
	}
	
	/**
	 * Static. It sends a message from sender abc to receiver def with state 0 and type 0. It is
	 * also called at the end of the seeding click, so that click and the saveChatMessage label
	 * each add one message.
	 */
	public static void sendTestChatMessage(){
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setSender("abc");
		chatMessage.setReceiver("def");
		chatMessage.setContent("这就是消息啊,abc123");
		chatMessage.setState(0);
		chatMessage.setType(0);
		BmobHelper.saveChatMessage(chatMessage, new Callback(){
			@Override
			public void onComplete(CallbackData result) {
				System.out.println(result.code);
				System.out.println(result.message);
				System.out.println(result.data);
			}
		});
	}
	
	/**
	 * Lists unread messages for receiver def, the receiver that sendTestChatMessage uses.
	 */
	public static void queryUnreadMessages(){
		BmobHelper.getAllUnreadMessages("def", new Callback(){
			@Override
			public void onComplete(CallbackData result) {
				System.out.println(result.code);
				System.out.println(result.message);
				System.out.println(result.data);
			}
		});
	}
	
	/**
	 * Marks a single message, identified by a fixed object id, through the helper and prints the
	 * outcome.
	 */
	public static void markMessageRead(){
		BmobHelper.markMessageReaded("9d51429721", new Callback(){
			@Override
			public void onComplete(CallbackData result) {
				System.out.println(result.code);
				System.out.println(result.message);
				System.out.println(result.data);
			}
		});
	}
	
	/**
	 * Fetches a user by id; that id also appears as the first argument of both lately-message
	 * queries.
	 */
	public static void queryBmobUser(){
		BmobHelper.getBmobUser("b48d02d04e", new Callback(){
			@Override
			public void onComplete(CallbackData result) {
				System.out.println(result.code);
				System.out.println(result.message);
				System.out.println(result.data);
			}
		});
	}
	
	/**
	 * Passes the two user ids and the number 50 to the helper unchanged. Unlike the other
	 * callbacks, this one prints each returned message on its own line instead of printing data
	 * whole.
	 */
	public static void queryLatelyMessages(){
		BmobHelper.getLatelyMessages("b48d02d04e", "d2de5e8f68", 50, new Callback(){
			@Override
			public void onComplete(CallbackData result) {
				System.out.println(result.code);
				System.out.println(result.message);
				// Relies on result.data being a List of ChatMessage. The cast is unchecked, so a
				// list holding another element type fails only inside the loop, and null data
				// throws at size().
				List<ChatMessage> list = (List<ChatMessage>)result.data;
				System.out.println("list.size()="+list.size());
				for(ChatMessage m:list){
					System.out.println(m);
				}
			}
		});
	}
	
	/**
	 * Same pair of ids as queryLatelyMessages but with no count argument, and it prints the list
	 * in the same way.
	 */
	public static void queryLatelyUnreadMessages(){
		BmobHelper.getLatelyUnreadMessages("b48d02d04e", "d2de5e8f68", new Callback(){

			@Override
			public void onComplete(CallbackData result) {
				System.out.println(result.code);
				System.out.println(result.message);
				// Has the same precondition as the other lately-message callback: data must be a
				// non-null List of ChatMessage for size() and the loop to succeed.
				List<ChatMessage> list = (List<ChatMessage>)result.data;
				System.out.println("list.size()="+list.size());
				for(ChatMessage m:list){
					System.out.println(m);
				}
			}
			
		});
	}
}
