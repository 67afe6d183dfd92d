/*
 * Shows the player's recent chat partners, newest conversation first. buildUi sets up a vertically
 * scrolling table and, if a user is logged in, fetches unread messages from Bmob. On the render
 * thread those are merged with the local recent-chat history, grouped by the other party in
 * groupConversations and turned into ChatRow entries by populateRows. Without a login it shows a
 * dialog whose confirm opens the login screen with a pending connect. Close and Back both return
 * to the level-select screen.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.font.FontManager;
import com.lorrolix.common.scene2d.ui.screens.transition.TransitionFactory;
import com.lorrolix.common.socialize.BmobHelper;
import com.lorrolix.common.socialize.UserInfo;
import com.lorrolix.common.socialize.SocialManager;
import com.lorrolix.common.socialize.entity.ChatMessage;
import com.lorrolix.common.socialize.entity.LatelyChat;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;
import com.elnevex.data.chat.ChatHistory;
import com.elnevex.match3.GameConstants;
import com.elnevex.match3.MainGame;
import com.elnevex.match3.core.ui.dialog.SimpleDialog;
import com.elnevex.match3.core.utils.OnlineGamePreferencesHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Online聊天界面
 * */
public final class LatestChatScreen extends BaseScreen {

	Actor closeButton;
	Table chatTable;
	ScrollPane scrollPane;
	/**
	 * Set only in the logged-in path. ChatRow reads it to decide whether a click may start a chat.
	 */
	UserInfo currentUser;
	/**
	 * Spinner that rotates once per second while loading. It is hidden at the end of populateRows.
	 */
	Actor loadingIndicator;

	/**
	 * Shared with ChatRow: the first parses server timestamps, and the second formats the short
	 * date shown on each row.
	 */
	DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	DateFormat shortDateFormat = new SimpleDateFormat("MM/dd/yy");

	private List<Conversation> conversations;

	/**
	 * Returns a negative value when the first time is later and a positive value when the second
	 * is later. It returns 0 when the times are equal, either is null or either fails to parse.
	 * Sorting with it puts the newest first.
	 */
	final int compareDates(String serverTime1, String serverTime2) {
		int r = 0;
		if (serverTime1 != null && serverTime2 != null) {
			Date date1;
			Date date2;
			try {
				date1 = dateTimeFormat.parse(serverTime1);
				date2 = dateTimeFormat.parse(serverTime2);
				r = date2.compareTo(date1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return r;
	}

	private void groupConversations(List<ChatMessage> messages) {

		// Keyed by sender id. History records were rewritten so the sender is the other party,
		// which makes each key one conversation.
		Map<String, Conversation> groups = new HashMap<String, Conversation>();
		if (messages != null && messages.size() > 0) {
			for (ChatMessage message : messages) {
				Conversation conversation = groups.get(message.getSender());
				// Every message with state 0 counts as unread. For example, three messages from
				// one sender with states 0, 1, 0 give unreadCount 2.
				if (conversation != null) {
					//对于每一个小组
					if (message.getState() == 0) {//未读的status=0，即未读数量增加
						conversation.unreadCount++;
					}
					ChatMessage lastMessage = conversation.lastMessage;
					// A later message replaces lastMessage. A timestamp that fails to parse
					// compares as equal and keeps the current one.
					if (compareDates(message.getCreatedAt(),
							lastMessage.getCreatedAt()) < 0) {
						conversation.lastMessage = message;
					}
				}else {
					conversation = new Conversation(this);
					conversation.lastMessage = message;
					if (message.getState() == 0) {
						conversation.unreadCount =1;
					}
					groups.put(message.getSender(), conversation);
				}
			}
			
			// The list is replaced only when some group exists; otherwise the empty list from
			// buildUi stays. HashMap order is arbitrary here until populateRows sorts the list.
			if (groups.size() > 0) {
				this.conversations = new ArrayList<Conversation>();
				Iterator<String> keys = groups.keySet().iterator();
				while(keys.hasNext()){
					String key = keys.next();
					Conversation conversation = groups.get(key);
					this.conversations.add(conversation);
				}
			}
		}
	}

	/**
	 * Called from the posted runnable in buildUi after groupConversations, the same branch that
	 * sets loadingIndicator.
	 */
	final void populateRows() {
		if (conversations != null && conversations.size() > 0) {
			//排序(根据一行中最后一条消息进行比较)
			Collections.sort(conversations, new Comparator<Conversation>() {
				@Override
				public int compare(Conversation conv1, Conversation conv2) {
					final String date1 = conv1.lastMessage.getCreatedAt();
					final String date2 = conv2.lastMessage.getCreatedAt();
					return compareDates(date1, date2);
				}
			});
			// All last-message texts are joined and passed to FontManager.addFont in one call
			// before any row creates its labels. A failure is logged and the rows are still built.
			try {//加入这些文字类型
				String content = "";
				for (int i = 0; i < conversations.size(); i++) {
					Conversation conv = conversations.get(i);
					if(conv.lastMessage.getContent()!=null){
						content += conv.lastMessage.getContent();
					}
				}
				FontManager.addFont(content);
			} catch (Exception e) {
				Gdx.app.error(GameConstants.appName, "addFont() - error,e=" + e.getMessage(), e);
			}
			// i counts from 1 and is passed as the row index, which ChatRow uses to alternate
			// backgrounds.
			for (int i = 1,count = conversations.size(); i <= count; i++) {
				Conversation conversation = conversations.get(i-1);
				ChatRow chatRow = new ChatRow(this, i, conversation);
				chatTable.row();
				chatTable.add(chatRow);
			}
		}
		loadingIndicator.setVisible(false);
	}

	@Override
	protected final void buildUi() {
		conversations = new ArrayList<Conversation>();
		Group layout = UIFactory.createGroup("ui/screen/latestchat.xml");
		stage.addActor(layout);
		Group group = (Group) layout.findActor("group");//表格所在区域

		closeButton = layout.findActor("close");
		chatTable = new Table();

		//所有对话记录
		scrollPane = new ScrollPane(chatTable);
		scrollPane.setScrollingDisabled(true, false);//不允许横向滚动
		// The pane fills the template's group area from its origin.
		scrollPane.setSize(group.getWidth(), group.getHeight());
		scrollPane.setPosition(0, 0);
		
		group.addActor(scrollPane);

		if (SocialManager.instance != null && SocialManager.instance.isLoggedIn()) {
			//拿到用户，并请求所有未读消息
			currentUser = OnlineGamePreferencesHelper.getInstance().getCurrentUser();
			loadingIndicator = layout.findActor("loading");
			loadingIndicator.setVisible(true);
			ActorUtils.setOriginCenter(loadingIndicator);
			loadingIndicator.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
			
			
			// Only a successful result is used. The list work is posted through postRunnable so
			// the table is filled on the render thread.
			BmobHelper.getAllUnreadMessages(currentUser.getObjectId(),new Callback() {
				@Override
				public void onComplete(CallbackData callbackData) {
					if(callbackData.success){
						final List<ChatMessage> unreadMessages = (List<ChatMessage>) callbackData.data;
						final Runnable runnable = new Runnable(){
							@Override
							public void run() {
								List<ChatMessage> messages = new ArrayList<ChatMessage>();
								//获取最近一些对话记录
								List<LatelyChat> records = ChatHistory.getRecentChats();
								if (records != null && records.size() > 0) {
									for (final LatelyChat record : records) {
										// History entries are rebuilt as read messages with state
										// 1, so they never add to an unread count.
										ChatMessage message = new ChatMessage();
										message.setContent(record.getContent());
										message.setCreatedAt(record.getCreatedAt());
										message.setState(1);
										// When the current user received the record, its sender is
										// kept; otherwise sender and receiver are swapped. Either
										// way, getSender names the other party.
										if (record.getReceiver() != null && record.getReceiver().equals(currentUser.getObjectId())) {
											message.setSender(record.getSender());
											message.setReceiver(record.getReceiver());
										}else {
											message.setSender(record.getReceiver());
											message.setReceiver(record.getSender());
										}
										messages.add(message);
									}
								}
								messages.addAll(unreadMessages);//先拿到一段对话记录，再将最新的消息加上
								groupConversations(messages);
								populateRows();
							}
						};
						
						Gdx.app.postRunnable(runnable);
					}
				}
			});
		}else {
			// Confirming the dialog marks the login screen to connect, then switches to it with a
			// transition.
			final Runnable confirmTask = new Runnable() {
				@Override
				public final void run() {
					MainGame game = (MainGame) GameHolder.getGame();
					game.loginScreen.markPendingConnect();
					game.setScreenWithTransition(game.loginScreen, TransitionFactory.create());
				}
			};
			
			SimpleDialog d = new SimpleDialog("Info", "Please login first!");
			d.setOnConfirm(confirmTask);
			ActorUtils.centerIn(d, stage);
			stage.addActor(d);
		}
	}

	@Override
	protected final void bindEvents() {
		closeButton.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x,
					final float y) {

				onBackPressed();
				super.clicked(event, x, y);
			}
		});
	}

	@Override
	protected final void onBackPressed() {
		// The click sound is played here, so the close listener, which calls this method, plays it
		// too.
		AudioManager.playSound("sound.button.click");
		MainGame game = (MainGame) GameHolder.getGame();
		// Back and close both return to levelSelectScreen.
		game.setScreenWithTransition(game.levelSelectScreen,
				TransitionFactory.create());

	}
}
