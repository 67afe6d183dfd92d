/*
 * One leaderboard row built from the layout named leaderboardLine and filled from a UserInfo and a
 * rank. The constructor looks up the child actors and then calls applyRankStyle, which subclasses
 * may override. It then adds a remote avatar, the name label and the score, level and rank texts.
 * Clicking the row either opens chat with that player or, for a viewer who is not logged in,
 * offers a move to the login screen. The owning screen's currentUser decides both the chat
 * button's visibility and the click behaviour.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.font.FontLabel;
import com.lorrolix.common.font.FontManager;
import com.lorrolix.common.scene2d.ui.actors.UrlImage;
import com.lorrolix.common.scene2d.ui.screens.transition.TransitionFactory;
import com.lorrolix.common.socialize.UserInfo;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.GameHolder;
import com.elnevex.match3.GameConstants;
import com.elnevex.match3.MainGame;
import com.elnevex.match3.core.ui.dialog.SimpleDialog;

/**
 * 排行榜上每条数据行
 */
class RankLine extends Group {
    /**
     * The owning screen; its currentUser and root are read by the constructor and the click
     * handler.
     */
    final LeaderboardScreen screen;
    /** 玩家排名 **/
    int rank;
    /** 玩家信息 **/
    UserInfo user;
    /** 图片 **/
    Group lineGroup;
    Image crownImg, rowBgImg, headImg;
    Label rankLabel, scoreLabel, levelLabel;
    Group nameGroup;
    Actor chatButton;

    public RankLine(LeaderboardScreen screen, int rank, UserInfo user) {
        this.screen = screen;
        this.rank = rank;
        this.user = user;
        /*
         * UI实例化
		 */
        lineGroup = (Group) UIFactory.createTyped("leaderboardLine");
        // Copying the layout's size onto the row gives the table cell and the centering arithmetic
        // in LeaderboardScreen a real width and height to work with.
        this.setSize(lineGroup.getWidth(), lineGroup.getHeight());
        //该组件的位置(0,0)
        lineGroup.setPosition(0, 0);
        this.addActor(lineGroup);

        crownImg = (Image) lineGroup.findActor("crownImg");
        rowBgImg = (Image) lineGroup.findActor("rowBg");
        headImg = (Image) lineGroup.findActor("headImg");
        rankLabel = (Label) lineGroup.findActor("rankLabel");
        scoreLabel = (Label) lineGroup.findActor("scoreLabel");
        levelLabel = (Label) lineGroup.findActor("levelLabel");
        nameGroup = (Group) lineGroup.findActor("nameGroup");
        chatButton = lineGroup.findActor("chat");

        // The chat button is hidden on the viewer's own row, matched with equals. Every other row
        // gets a pulsing button that scales to 1.2 and back, taking two seconds each way.
        if (this.user != null && this.screen.currentUser != null && this.screen.currentUser.equals(this.user)) {
            chatButton.setVisible(false);
        } else {
            ActorUtils.setOriginCenter(chatButton);
            chatButton.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 2), Actions.scaleTo(1, 1, 2))));
        }

        // Called only after every child field is assigned, because the MyRankLine override touches
        // chatButton, rankLabel, crownImg and rowBgImg.
        applyRankStyle();

        Drawable drawable = ((Image) UIFactory.createTyped("headSomeone")).getDrawable();
        // The avatar is placed exactly over headImg's bounds and added on top of it, with the
        // headSomeone drawable passed in alongside the channel user id and picture URL.
        UrlImage head = new UrlImage(this.user.getChannalUserId(), this.user.getHeadPicUrl(), drawable);
        head.setSize(this.headImg.getWidth(), this.headImg.getHeight());
        head.setPosition(this.headImg.getX(), this.headImg.getY());
        this.lineGroup.addActor(head);

        Color nameColor = Color.BLACK;
        // Ranks 1 to 3 get a red name. MyRankLine passes 0, so its name is black.
        if (rank == 1 || rank == 2 || rank == 3) {
            nameColor = Color.RED;
        }
        FontLabel nameLabel = FontManager.createLabel(this.user.getDisplayName(), nameColor);
        ActorUtils.centerIn(nameLabel, nameGroup);

        nameGroup.addActor(nameLabel);

        scoreLabel.setText(String.valueOf(this.user.getScore()));
        levelLabel.setText(String.valueOf(this.user.getPassLevel()));
        // A rank of 0 or below shows ?, which is what MyRankLine displays until its rank reply
        // arrives.
        if (rank <= 0) {
            rankLabel.setText("?");
        } else {
            rankLabel.setText(String.valueOf(rank));
        }

        ActorUtils.centerLabel(levelLabel);
        ActorUtils.centerLabel(rankLabel);

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Chat opens only when a logged-in viewer clicks another player, matched by
                // objectId, and only when a chat handler is set. Tracking is skipped when no event
                // tracker is set. A viewer who is not logged in gets a dialog whose confirm
                // marks a pending connect on the login screen and then moves to it.
                if (screen.currentUser != null) {
                    if (!screen.currentUser.getObjectId().equals(user.getObjectId())) {
                        if (LorroLix.chatHandler != null) {
                            LorroLix.chatHandler.startChat(screen.currentUser, user);
                            if (LorroLix.analyticsService != null) {
                                LorroLix.analyticsService.trackEvent(GameConstants.gotoChat);
                            }
                        }
                    }
                } else {
                    SimpleDialog simpleDialog = new SimpleDialog("Info", "Please login first!");
                    simpleDialog.setOnConfirm(new Runnable() {
                        @Override
                        public void run() {
                            MainGame game = (MainGame) GameHolder.getGame();
                            game.loginScreen.markPendingConnect();
                            game.setScreenWithTransition(game.loginScreen, TransitionFactory.create());
                        }
                    });
                    ActorUtils.centerIn(simpleDialog, screen.root);
                    screen.root.addActor(simpleDialog);
                }
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * 设置该排行行的样式，如果有排名，则改变他的行元素
     */
    protected void applyRankStyle() {
        // The top three rows replace the number with a crown image whose name is built by
        // appending the rank (crown1, crown2 or crown3) and use rowBg1. All other rows show the
        // number on rowBg2.
        if (rank == 1 || rank == 2 || rank == 3) {
            crownImg.setVisible(true);
            rankLabel.setVisible(false);
            Image crown = (Image) UIFactory.createTyped("crown" + rank);
            crownImg.setDrawable(crown.getDrawable());
            //排行榜第一名到第3名使用背景图片1
            Image rankingBg1 = (Image) (UIFactory.createTyped("rowBg1"));
            rowBgImg.setDrawable(rankingBg1.getDrawable());
        } else {
            crownImg.setVisible(false);
            rankLabel.setVisible(true);
            //其余名次使用背景图片2
            Image rankingBg2 = (Image) (UIFactory.createTyped("rowBg2"));
            rowBgImg.setDrawable(rankingBg2.getDrawable());
        }
    }
}
