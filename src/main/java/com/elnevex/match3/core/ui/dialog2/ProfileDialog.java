/*
 * Shows the signed-in player's name, avatar, passed levels, score and rank, with share, login,
 * logout and close buttons. The constructor reads the current user only when SocialManager reports
 * a login, picks the hasLogin or notLogin panel, starts the asynchronous rank request and plays
 * the popOn entrance itself, so the dialog animates in as soon as it is built. The rank callback
 * stores its results in the passLevel, score and count fields and posts the label updates with
 * Gdx.app.postRunnable so they run on the render thread. hide() plays popOff and only afterwards
 * runs its callback and removes the dialog.
 */
package com.elnevex.match3.core.ui.dialog2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.ui.actors.UrlImage;
import com.lorrolix.common.scene2d.ui.screens.transition.TransitionFactory;
import com.lorrolix.common.socialize.BmobHelper;
import com.lorrolix.common.socialize.SocialManager;
import com.lorrolix.common.socialize.UserInfo;
import com.lorrolix.common.socialize.entity.GetUserRankPositionResp;
import com.lorrolix.common.font.FontManager;
import com.lorrolix.common.uiediter.ActionManager;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.OnlineConfigUtil;
import com.lorrolix.common.utils.ScreenShotUtil;
import com.elnevex.match3.GameConstants;
import com.elnevex.match3.MainGame;
import com.elnevex.match3.core.utils.OnlineGamePreferencesHelper;

public final class ProfileDialog extends Group {

    private Group root;

    Actor grayBg;
    private Actor closeButton;
    private Actor shareButton;
    private Actor loginButton, logoutButton;
    private Image headImage;
    Label nameLabel, passLevelLabel, scoreLabel, rankLabel;

    /**
     * Stays null when SocialManager.instance is null or reports no login; a null value selects the
     * notLogin panel.
     */
    UserInfo userInfo;

    public ProfileDialog() {
        if (SocialManager.instance != null && SocialManager.instance.isLoggedIn()) {
            userInfo = OnlineGamePreferencesHelper.getInstance().getCurrentUser();
        }
        root = UIFactory.createGroup("ui/component/profile_dialog.xml");

        addActor(root);
        setSize(root.getWidth(), root.getHeight());

        ActorUtils.setOriginCenter(root);

        grayBg = root.findActor("grayBg");
        closeButton = root.findActor("close");
        shareButton = root.findActor("share");
        loginButton = root.findActor("login");
        logoutButton = root.findActor("logout");

        headImage = (Image) root.findActor("head");
        nameLabel = (Label) root.findActor("myName");
        passLevelLabel = (Label) root.findActor("passLevelsLabel");
        scoreLabel = (Label) root.findActor("myScoreLabel");
        rankLabel = (Label) root.findActor("myRankLabel");

        Group hasLogin = (Group) root.findActor("hasLogin");
        Group notLogin = (Group) root.findActor("notLogin");
        if (userInfo != null) {
            // Even with a user, the logged-in panel is shown only when the display name is
            // non-null; otherwise the not-logged-in panel is used.
            if (userInfo == null || userInfo.getDisplayName() == null) {
                hasLogin.setVisible(false);
                notLogin.setVisible(true);
            } else {
                hasLogin.setVisible(true);
                notLogin.setVisible(false);

                String name = "user";
                if (userInfo != null) {
                    name = userInfo.getDisplayName();
                }
                // The name goes through FontManager.addFont before the label receives it.
                FontManager.addFont(name);
                nameLabel.setText(name);
                // These placeholders stay on screen if the request fails or returns no data,
                // because the labels are set only on a successful, non-null response.
                passLevelLabel.setText("loading...");
                scoreLabel.setText("loading...");
                rankLabel.setText("loading...");
                if (userInfo != null) {
                    // The lookup is keyed by the user's objectId.
                    BmobHelper.getUserRankPosition(userInfo.getObjectId(), new Callback() {
                        @Override
                        public void onComplete(CallbackData result) {
                            if (result.success) {
                                final GetUserRankPositionResp resp = (GetUserRankPositionResp) result.data;
                                if (resp != null) {
                                    // Values pass through fields so the posted runnable can read
                                    // them later; for example, a passLevel of 12 ends up as the
                                    // label text "12" through string concatenation.
                                    passLevel = resp.getPassLevel();
                                    score = resp.getScore();
                                    count = resp.getCount();
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            passLevelLabel.setText("" + passLevel);
                                            scoreLabel.setText("" + score);
                                            rankLabel.setText("" + count);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
                // The "headSomeone" drawable is given to UrlImage as its fallback. headImage
                // receives whatever drawable headPic holds when this line runs, and headPic itself
                // is never added to the stage.
                Drawable drawable = ((Image) UIFactory.createTyped("headSomeone")).getDrawable();
                UrlImage headPic = new UrlImage(userInfo.getHeadPicFileName(), userInfo.getHeadPicUrl(), drawable);
                headImage.setDrawable(headPic.getDrawable());
            }
        } else {
            hasLogin.setVisible(false);
            notLogin.setVisible(true);
        }

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                hide(null);
                super.clicked(event, x, y);
            }
        });
        shareButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // Sharing runs only when both the image share and share services exist; otherwise
                // the click only plays its sound.
                if (LorroLix.imageShare != null && LorroLix.shareService != null) {
                    // Appending the current time in milliseconds gives each capture a distinct
                    // file name.
                    String fileName = GameConstants.orgScreenShotName + System.currentTimeMillis();
                    String orgFileName = ScreenShotUtil.captureScreen(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), fileName + GameConstants.pngExtension);
                    // The JPEG path is derived from the returned PNG path by swapping the
                    // screenshot-name part and the extension. String.replace changes every
                    // occurrence in the path, not just the last one.
                    String jpgFileName = orgFileName.replace(GameConstants.orgScreenShotName, GameConstants.screenShotName).replace(GameConstants.pngExtension, GameConstants.jpgExtension);
                    LorroLix.imageShare.share(orgFileName, jpgFileName, GameConstants.defaultSize);
                    // The text share is sent only when the online config provides SHARE_CONTENT;
                    // the image conversion above happens either way.
                    String content = OnlineConfigUtil.getValue("SHARE_CONTENT");
                    if (content != null) {
                        LorroLix.shareService.share(content, jpgFileName, null);
                    }
                }
                super.clicked(event, x, y);
            }
        });

        loginButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // The screen change runs inside hide's callback, so it starts only after the
                // popOff animation ends.
                hide(new Runnable() {
                    @Override
                    public void run() {
                        MainGame game = (MainGame) GameHolder.getGame();
                        // The login screen is marked to connect before the transition to it starts.
                        game.loginScreen.markPendingConnect();
                        game.setScreenWithTransition(game.loginScreen, TransitionFactory.create());
                    }
                });
                super.clicked(event, x, y);
            }
        });
        logoutButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                hide(new Runnable() {
                    @Override
                    public void run() {
                        // With no SocialManager instance, logout does nothing after the dialog
                        // closes and the screen stays the same.
                        if (SocialManager.instance != null) {
                            SocialManager.instance.logout();
                            MainGame game = (MainGame) GameHolder.getGame();
                            game.setScreenWithTransition(game.loginScreen, TransitionFactory.create());
                        }
                    }
                });
                super.clicked(event, x, y);
            }
        });

        // The entrance is started by the constructor itself; unlike PauseDialog, there is no
        // separate show() to call.
        setVisible(true);
        root.setColor(Color.CLEAR);
        root.addAction(Actions.sequence(
                ActionManager.loadAction("popOn"), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        grayBg.setVisible(true);
                        grayBg.addAction(Actions.sequence(
                                Actions.alpha(0), Actions.alpha(0.7f, 0.1f)
                        ));
                    }
                })));
    }

    /**
     * These fields are written by the rank callback and read by the runnable it posts; count
     * starts at 0 and the others at Java's default of 0.
     */
    int passLevel;
    int score;
    int count = 0;

    /**
     * The dim layer disappears at once, while the panel plays popOff. The callback runs before
     * remove(), inside the final action, so it still sees the dialog attached to its parent.
     */
    public void hide(final Runnable runnable) {
        grayBg.setVisible(false);
        root.addAction(Actions.sequence(
                ActionManager.loadAction("popOff"), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null) {
                            runnable.run();
                        }
                        remove();
                    }
                })));
    }
}
