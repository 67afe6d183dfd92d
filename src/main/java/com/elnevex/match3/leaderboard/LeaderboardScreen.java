/*
 * Shows a paged leaderboard inside a scroll pane and, for a logged-in player, a separate row with
 * that player's own position. buildUi picks the logged-in or logged-out layout, starts the
 * spinning loading icon and requests page 1, and each tap on the load-more button requests the
 * current page again. Responses arrive on a callback and are stored in the shared users field.
 * They are then handed to the render thread, where addRankRows appends rows, clears users and
 * advances page. The page counter moves forward only there, so it names the next page to fetch.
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
import com.lorrolix.common.socialize.entity.SocializeUser;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;
import com.elnevex.match3.GameConstants;
import com.elnevex.match3.MainGame;
import com.elnevex.match3.core.utils.OnlineGamePreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜界面
 */
public final class LeaderboardScreen extends BaseScreen {

    /**
     * Looked up by name in the layout file; which of these groups is shown depends on whether a
     * user is logged in when the UI is built.
     */
    Group loginGroup, noLoginGroup, myInfoGroup;
    Actor closeBtn;
    Actor loadMoreBtn, loadingIcon;
    /**
     * rankTable holds one RankLine per row and is the scroll pane's content; the pane is attached
     * to whichever list group is visible.
     */
    Table rankTable;
    ScrollPane scrollPane;

    /**
     * 排行列表数据
     */
    List<SocializeUser> users;
    /**
     * 当前登录用户对象
     */
    UserInfo currentUser;

    /**
     * 当前加载的页码
     */
    int page = 1;
    /**
     * 分页大小
     */
    int pageSize = 20;

    /**
     * 加载排行榜数据
     */
    final void loadRankPage(int page, int pageSize) {
        // The callback returns no value; it writes the shared users field, which addRankRows later
        // reads and then sets back to null.
        BmobHelper.getUserTopRank(page, pageSize, new Callback() {
            @Override
            public void onComplete(final CallbackData data) {
                // A null payload becomes an empty list, so addRankRows still runs: it hides the
                // loading icon and advances the page even when nothing was returned.
                users = (List<SocializeUser>) data.data;
                if (users == null) {
                    users = new ArrayList<SocializeUser>();
                }
                // Rows are built inside postRunnable, so the actor changes happen on the render
                // thread rather than inside the network callback.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Two responses for the same page: the first shows the list and clears it.
                        if (users != null) {
                            addRankRows();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected final void buildUi() {
        // Reset on every build, so reopening the screen starts again at page 1 with a freshly
        // created table.
        this.page = 1;
        this.pageSize = 20;

        currentUser = null;
        // currentUser stays null unless a social manager exists and reports a login; RankLine
        // reads this field to hide its chat button and to decide what a click does.
        if (SocialManager.instance != null && SocialManager.instance.isLoggedIn()) {
            currentUser = OnlineGamePreferencesHelper.getInstance().getCurrentUser();
        }

        Group uiGroup = UIFactory.createGroup("ui/screen/leaderboard.xml");
        root.addActor(uiGroup);

        loginGroup = (Group) uiGroup.findActor("loginGroup");
        noLoginGroup = (Group) uiGroup.findActor("noLoginGroup");
        myInfoGroup = (Group) uiGroup.findActor("myInfoGroup");

        closeBtn = uiGroup.findActor("close");
        loadMoreBtn = uiGroup.findActor("loadingMore");
        loadingIcon = uiGroup.findActor("loading");

        rankTable = new Table();
        scrollPane = new ScrollPane(rankTable);
        // With horizontal scrolling disabled, only vertical drags move the list of rows.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setPosition(0, 0);

        if (currentUser != null) {
            /*
             * 已登录,显示排行榜列表和个人排名信息
			 */
            scrollPane.setSize(loginGroup.getWidth(), loginGroup.getHeight());
            loginGroup.addActor(scrollPane);

            loginGroup.setVisible(true);
            myInfoGroup.setVisible(true);
            noLoginGroup.setVisible(false);

            MyRankLine myRankLine = new MyRankLine(this, currentUser);
            // Centers the player's own row in myInfoGroup by taking half the group size minus half
            // the row size on each axis.
            myRankLine.setPosition(myInfoGroup.getWidth() / 2 - myRankLine.getWidth() / 2, myInfoGroup.getHeight() / 2 - myRankLine.getHeight() / 2);
            myInfoGroup.addActor(myRankLine);
        } else {
            /*
             * 未登录,只使用未登录分组,只显示排行榜
			 */
            scrollPane.setSize(noLoginGroup.getWidth(), noLoginGroup.getHeight());
            noLoginGroup.addActor(scrollPane);

            noLoginGroup.setVisible(true);
            loginGroup.setVisible(false);
            myInfoGroup.setVisible(false);
        }

        // Centering the origin first makes the endless rotation of -360 degrees per second spin
        // the icon in place instead of around its corner.
        ActorUtils.setOriginCenter(loadingIcon);

        loadingIcon.addAction(Actions.forever(Actions.rotateBy(-360, 1)));

        loadRankPage(page, pageSize);
    }

    @Override
    protected final void bindEvents() {
        closeBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBackPressed();
                super.clicked(event, x, y);
            }
        });

        // Requests this.page, which addRankRows has already advanced past the last page it
        // rendered.
        loadMoreBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                loadingIcon.setVisible(true);
                loadRankPage(page, pageSize);
                super.clicked(event, x, y);
            }
        });
    }

    @Override
    protected final void onBackPressed() {
        AudioManager.playSound("sound.button.click");
        MainGame game = (MainGame) GameHolder.getGame();
        game.setScreenWithTransition(game.levelSelectScreen, TransitionFactory.create());
    }

    /**
     * 按获取到的列表数据，动态添加到排行列
     */
    public final void addRankRows() {
        List<SocializeUser> users = this.users;

        try {
            // All non-null display names are joined into one string and passed to FontManager in a
            // single call before any row creates its name label. A failure is only logged, and the
            // rows are still built.
            String names = "";
            for (int i = 0; i < users.size(); i++) {
                SocializeUser user = users.get(i);
                if (user.getDisplayName() != null) {
                    names += user.getDisplayName();
                }
            }

            FontManager.addFont(names);
        } catch (Exception e) {
            Gdx.app.error(GameConstants.appName, "addFont() - error,e=" + e.getMessage(), e);
        }

        for (int i = 1; i <= this.users.size(); i++) {
            UserInfo user = this.users.get(i - 1);
            // The global rank comes from the page position: on page 2 with pageSize 20, the first
            // user gets (2-1)*20+1 = 21.
            int rank = (this.page - 1) * this.pageSize + i;
            RankLine rankLine = new RankLine(this, rank, user);
            rankTable.row();
            rankTable.add(rankLine);

        }

        this.users = null;

        // Incremented even after an empty page, so the next load-more request moves past it.
        this.page++;
        loadingIcon.setVisible(false);

        //页数大于2,需要自动滚动屏幕
        if (this.page > 2) {
            // After a 0.4 second delay the pane scrolls to y 0, which in scene2d coordinates is
            // the bottom of the table, where the new rows were appended.
            scrollPane.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    scrollPane.scrollTo(0, 0, root.getWidth(), root.getHeight());
                }
            })));
        }
    }
}
