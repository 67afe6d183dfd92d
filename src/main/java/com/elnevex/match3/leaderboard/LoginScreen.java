/*
 * Menu screen that builds its widgets from a layout file, starts a social login on request, and
 * leaves for the level select screen. buildUi looks up the buttons and the spinner that connect,
 * onComplete, bindEvents, onEnter and onBackPressed all use, so it has to run before them. connect
 * sets busy and disables the buttons. onComplete clears busy and re-enables them, then posts
 * LoginResultRunnable. The package's click listeners read busy to ignore input, and onBackPressed
 * either clears busy or toggles a quit dialog.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.LorroLix.Platform;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.socialize.SocialManager;
import com.lorrolix.common.uiediter.ActionManager;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.LocalizationManager;
import com.elnevex.match3.core.utils.ActorAnimator;
import com.elnevex.match3.core.ui.dialog.SimpleDialog;
import com.elnevex.match3.core.ui.widget.FloatIconsTable;
import com.elnevex.match3.core.ui.widget.QuitDialog;
import com.elnevex.match3.core.ui.widget.StarBackgroundActor;

/**
 * Menu screen that logs the player in through SocialManager.instance. The constructor registers
 * this screen as the login callback, so login results arrive in onComplete.
 */
public final class LoginScreen extends BaseScreen implements Callback {

    /**
     * Looked up by id in buildUi; bindEvents attaches ShareClickListener and RateClickListener to
     * these two.
     */
    Actor shareButton;
    Actor rateButton;
    Image loadingImage;

    /**
     * Together with quitDialog, records whether the quit dialog is on the stage, so that
     * successive back presses show it and then remove it.
     */
    boolean quitDialogShown;
    QuitDialog quitDialog;

    /**
     * Set by markPendingConnect. buildUi clears it and starts the login once the buttons have been
     * looked up.
     */
    private boolean pendingConnect = false;

    /**
     * True from a login request until onComplete or a back press. The connect and play listeners
     * ignore clicks while it is set.
     */
    boolean busy = false;

    /**
     * SocialManager.callback is a static slot, so a LoginScreen built later replaces this one as
     * the receiver of login results.
     */
    public LoginScreen() {
        super();
        pendingConnect = false;
        //设置socialProvider的回调;
        SocialManager.callback = this;
    }

    /**
     * connect disables both buttons together; onComplete and onBackPressed re-enable them.
     */
    Button connectButton;

    Button playButton;

    /**
     * 执行玩家和好友的登录
     */
    void connect() {
        // With no provider nothing happens and busy stays false. Otherwise the spinner shows and
        // both buttons stay disabled until onComplete.
        if(SocialManager.instance != null){
            loadingImage.setVisible(true);
            connectButton.setDisabled(true);
            playButton.setDisabled(true);
            SocialManager.instance.login();
            busy = true;
        }
    }
    @Override
    public void onComplete(final CallbackData data) {
        // Clears busy and restores the buttons and spinner before the result is acted on, whether
        // the login succeeded or not.
        busy = false;
        final boolean success = data.success;
        final String msg = data.message;

        playButton.setDisabled(false);
        connectButton.setDisabled(false);
        loadingImage.setVisible(false);

        // postRunnable defers the screen switch or the failure toast to the render thread on the
        // next frame.
        Gdx.app.postRunnable(new LoginResultRunnable(this, success, msg));
    }

    @Override
    public void buildUi() {
        //创建群组;
        Group container = UIFactory.createGroup("ui/screen/menu.xml");
        stage.addActor(container);

        // The casts assume the layout's connect, play and loading ids are a Button, a Button and
        // an Image; a missing id yields null and makes later calls fail.
        connectButton = (Button) container.findActor("connect");
        playButton = (Button) container.findActor("play");
        shareButton = container.findActor("share");
        rateButton = container.findActor("rate");
        loadingImage = (Image) container.findActor("loading");
        // A centred origin makes the endless rotateBy(-360, 1) spin the spinner in place, one full
        // clockwise turn per second.
        ActorUtils.setOriginCenter(loadingImage);
        loadingImage.addAction(Actions.forever(Actions.rotateBy(-360,1)));
        loadingImage.setVisible(false);

        Image gameName = (Image) container.findActor("gameName");
        // Slides the title 10 units right over 2 seconds and back over 2 seconds, repeating
        // forever.
        gameName.addAction(Actions.forever(Actions.sequence(Actions.moveBy(10, 0, 2), Actions.moveBy(-10, 0, 2))));

        // Connect is hidden when the player is already logged in, and also on iOS; the button
        // stays in the stage and keeps its listener.
        if(SocialManager.instance != null && SocialManager.instance.isLoggedIn()){
            connectButton.setVisible(false);
        }

        if (LorroLix.platform == Platform.ios) {
            connectButton.setVisible(false);
        }

        // Placed after the lookups because connect touches loadingImage and both buttons.
        if (pendingConnect) {
            pendingConnect = false;
            connect();
        }
        //添加滑动的UI图标;
        Group group = (Group) stage.getRoot().findActor("iconsGroup");
        FloatIconsTable floatIconsTable = new FloatIconsTable();
        floatIconsTable.setPosition(group.getWidth()/2 - floatIconsTable.getWidth()/2, group.getHeight()/2 - floatIconsTable.getHeight()/2);
        group.addActor(floatIconsTable);

        //添加星星动画;
        StarBackgroundActor starBackgroundActor = new StarBackgroundActor();
        stage.addActor(starBackgroundActor);
        super.buildUi();

    }

    /**
     * Uses the buttons found in buildUi; calling it before buildUi would hit null fields.
     */
    protected void bindEvents() {
        //普通的点击事件监听
        connectButton.addListener(new ConnectClickListener(this));
        playButton.addListener(new BackClickListener(this));
        rateButton.addListener(new RateClickListener(this));
        shareButton.addListener(new ShareClickListener(this));
    }

    @Override
    protected void onEnter() {
        // With a centred origin and transform on, any scale or rotation in the buttonActive action
        // pivots on the button's middle.
        connectButton.setOrigin(connectButton.getWidth() / 2, connectButton.getHeight() / 2);
        connectButton.setTransform(true);
        connectButton.addAction(ActionManager.loadAction("buttonActive"));//动感的按钮

        // When the player is logged in, only the play button gets its entrance action, to match
        // the hidden connect button.
        if(SocialManager.instance != null && SocialManager.instance.isLoggedIn()){
            ActorAnimator.playButtonAction(playButton, "playOut");
        }else{
            ActorAnimator.playButtonAction(this.connectButton, "connectOut");
            ActorAnimator.playButtonAction(this.playButton, "playOut");
        }
    }

    @Override
    protected void onBackPressed() {
        AudioManager.playSound("sound.button.click");

        // The buttons and spinner are reset on every back press, even when no login is pending.
        playButton.setDisabled(false);
        connectButton.setDisabled(false);
        loadingImage.setVisible(false);
        // A press while busy only clears busy, so the listeners accept clicks again; the quit
        // dialog is not shown on that press.
        if(busy){
            busy = false;
        }else{
            // Otherwise each press toggles the dialog: a shown dialog is removed and dropped, else
            // a new QuitDialog is added whose quit action exits the app.
            if(quitDialogShown && quitDialog != null){
                quitDialog.remove();
                quitDialog = null;
                quitDialogShown = false;
            }else{
                quitDialogShown = true;
                final String imgUrl = "common/quitImage";
                quitDialog = new QuitDialog(imgUrl);
                stage.addActor(quitDialog);
                quitDialog.setQuitAction(new ExitRunnable(this));
            }
        }
    }

    @Override
    protected void playMusic() {
        AudioManager.playMusic("music.level.bg");
    }

    /**
     * Has effect only if called before buildUi, which is the only place the flag is read.
     */
    public void markPendingConnect() {
        pendingConnect = true;
    }

    /**
     * Centres a SimpleDialog on the stage with the localized pleaseConnectNetwork text;
     * ConnectClickListener calls it when the platform reports no network.
     */
    protected void showConnectPrompt() {
        LocalizationManager lm = LocalizationManager.getInstance();
        String str = lm.getText("pleaseConnectNetwork");
        SimpleDialog dialog = new SimpleDialog("Info", str);
        dialog.setPosition(stage.getWidth() / 2 - dialog.getWidth() / 2, stage.getHeight() / 2 - dialog.getHeight() / 2);
        stage.addActor(dialog);
    }

}
