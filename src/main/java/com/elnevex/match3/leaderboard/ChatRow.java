/*
 * Builds one row of the recent-chat list from the latestChatLine UI template for a single
 * Conversation. The row first shows the sender id, the last message and its short date. It then
 * asks BmobHelper for the sender's user record, and on success posts work to the render thread
 * that adds an avatar over the head image, an unread badge and the display name. A click opens a
 * chat through LorroLix.chatHandler once both users are known and differ.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.font.FontLabel;
import com.lorrolix.common.font.FontManager;
import com.lorrolix.common.scene2d.ui.actors.UrlImage;
import com.lorrolix.common.socialize.BmobHelper;
import com.lorrolix.common.socialize.entity.ChatMessage;
import com.lorrolix.common.socialize.entity.SocializeUser;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;

import java.util.Date;

/**
 * 单个聊天对象
 * */
final class ChatRow extends Group {
	/**
	 * The owning screen supplies currentUser and the two date formats used by formatTime.
	 */
	final LatestChatScreen screen;
	Image headImage;
	Image rowBackground;
	Label nameLabel;
	/**
	 * Stays null until the user lookup succeeds, and the click handler does nothing until then.
	 */
	SocializeUser otherUser;
	Conversation conversation;

	public ChatRow(final LatestChatScreen screen, final int row,
			final Conversation conversation) {
		super();
		this.screen = screen;
		this.conversation = conversation;

		Group group = (Group) UIFactory.createTyped("latestChatLine");
		group.setPosition(0, 0);
		setSize(group.getWidth(), group.getHeight());
		addActor(group);

		headImage = (Image) group.findActor("headImg");
		rowBackground = (Image) group.findActor("rowBg");
		// row is 1-based from populateRows, so the first row gets rowBg2 and the second gets
		// rowBg1, alternating down the list.
		if (row % 2 == 0) {
			Drawable image = ((Image) UIFactory.createTyped("rowBg1"))
					.getDrawable();
			rowBackground.setDrawable(image);
		} else {
			Drawable image = ((Image) UIFactory.createTyped("rowBg2"))
					.getDrawable();
			rowBackground.setDrawable(image);
		}

		//人的名字
		nameLabel = FontManager.createLabel(conversation.lastMessage.getSender(), Color.BLACK);

		final String content = conversation.lastMessage.getContent();
		// Content longer than 30 characters is cut to its first 30 plus an ellipsis, so a
		// 45-character message shows 33 characters. Shorter content is shown unchanged.
		final String msg = (content.length() > 30 ? content.substring(0, 30)
				+ "..." : content);
		FontLabel latestChat = FontManager.createLabel(msg, Color.DARK_GRAY);

		Group nameGroup = (Group) group.findActor("nameGroup");
		Group msgGroup = (Group) group.findActor("msgGroup");
		Label timeLabel = (Label) group.findActor("timeLabel");

		nameGroup.addActor(nameLabel);
		msgGroup.addActor(latestChat);
		timeLabel.setText(formatTime(conversation.lastMessage));

		BmobHelper.getBmobUser(conversation.lastMessage.getSender(),new Callback() {
			@Override
			public void onComplete(CallbackData callbackData) {
				if(callbackData.success && callbackData.data!=null){
					otherUser = (SocializeUser)callbackData.data;
					// Actor changes are deferred to the render thread through Gdx.app.postRunnable
					// rather than made inside the callback.
					final Runnable runnable = new Runnable() {
						@Override
						public void run() {
							if (otherUser != null) {
								Drawable defaultImage = ((Image) UIFactory.createTyped("headSomeone")).getDrawable();
								// The UrlImage is laid over the template's head image at the same
								// size and position, with the headSomeone drawable as its default.
								UrlImage headImg = new UrlImage(otherUser.getHeadPicFileName(),otherUser.getHeadPicUrl(),defaultImage);
								headImg.setSize(headImage.getWidth(), headImage.getHeight());
								headImg.setPosition(headImage.getX(),headImage.getY());
								headImage.getParent().addActor(headImg);

								//有未读信息时显示未读数
								if (conversation.unreadCount > 0) {
									Group unreadBadge = new Group();
									//未读信息背景
									unreadBadge.setSize(31,31);

									Image badgeCircle = ActorUtils.createCircle(Color.RED, 15);
									badgeCircle.setSize(unreadBadge.getWidth(), unreadBadge.getHeight());
									unreadBadge.addActor(badgeCircle);

									//未读信息数
									Label unreadCountLabel = ActorUtils.createLabel("size32",String.valueOf(conversation.unreadCount),Color.WHITE);
									ActorUtils.centerIn(unreadCountLabel, unreadBadge);
									unreadBadge.addActor(unreadCountLabel);

									// The 31x31 badge sits 10 px in from the right edge and 10 px
									// below the row's vertical centre.
									unreadBadge.setPosition(getWidth() - unreadBadge.getWidth() - 10,getHeight()/2 - unreadBadge.getHeight()/2 -10);
									addActor(unreadBadge);
								}
								//名字
								final String displayName = otherUser.getDisplayName();
								// The display name's glyphs are added to the font before the label
								// text is set to it.
								FontManager.addFont(displayName);
								nameLabel.setText(displayName);
							}
						}
					};
					Gdx.app.postRunnable(runnable);
				}
			}
		});

		addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x,
					final float y) {
				AudioManager.playSound("sound.button.click");
				// No chat starts before the lookup fills otherUser, or when the row's user equals
				// the current user.
				if (screen.currentUser != null
						&& otherUser != null
						&& !screen.currentUser.equals(otherUser)) {
					if (LorroLix.chatHandler != null) {
						LorroLix.chatHandler.startChat(screen.currentUser,
								otherUser);
					}
				}
				super.clicked(event, x, y);
			}
		});
	}

	//转化时间格式
	private String formatTime(ChatMessage message) {
		// Reformats the server timestamp from the screen's yyyy-MM-dd HH:mm:ss form to MM/dd/yy.
		// If parsing fails, the error is printed and the raw string is shown.
		String time = message.getCreatedAt();
		Date date;
		try {
			date = screen.dateTimeFormat.parse(time);
			return screen.shortDateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
}
