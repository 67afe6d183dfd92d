/*
 * Queues the main game atlases, spine files, sounds and particles, and shows a progress bar, a
 * swaying title, loading icons and a banner while they load. onLateUpdate advances the asset
 * manager each frame and copies its progress to the bar. When loading completes, it may show an ad
 * and runs four startup tasks once, in order. It then goes to the login screen if there is no
 * social manager, the user is not logged in, or the local data is not online; in that last case it
 * first starts a login and switches after 0.2 s. Otherwise it goes to the level select screen.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.ui.actors.ProgressBar;
import com.lorrolix.common.socialize.SocialManager;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.ResourceManager;
import com.elnevex.match3.MainGame;
import com.elnevex.match3.core.ui.widget.BannerActor;
import com.elnevex.match3.core.ui.widget.LoadingIcons;
import com.elnevex.match3.core.utils.LocalDataStore;
import com.elnevex.match3.startup.CheckRewardTask;
import com.elnevex.match3.startup.LoadActionsTask;
import com.elnevex.match3.startup.LoadAnimationsTask;
import com.elnevex.match3.startup.LoadOnlineConfigsTask;

/**
 * 游戏加载
 *
 */
public final class LoadingScreen extends BaseScreen {
    //资源加载中心
    private ResourceManager resourceLoader = ResourceManager.getInstance();

    /**
     * Created in buildUi; onLateUpdate uses it on every call, so buildUi must run first.
     */
    private ProgressBar progressBar;

    /** Set once the queued assets are loaded, so the steps below run only once. */
    private boolean loaded;

    @Override
    protected final void onLateUpdate() {
        progressBar.setProgress(resourceLoader.getAssetManager().getProgress());

        // Each update call loads a step and returns true only once every queued asset is loaded.
        // The init tasks below then run in this order, once.
        if(!loaded && resourceLoader.getAssetManager().update()){
                loaded = true;

                // When an ad service exists, an ad is shown on a random half of loads.
                if (LorroLix.adService != null && MathUtils.randomBoolean()) {
                    LorroLix.adService.showAd();
                }

                new LoadOnlineConfigsTask().run();
                new CheckRewardTask().run();
                new LoadAnimationsTask().run();
                new LoadActionsTask().run();

                final MainGame game = (MainGame) GameHolder.getGame();
                if(SocialManager.instance == null) {
                    // Local data is cleared before going to the login screen.
                    LocalDataStore.getInstance().clear();
                    game.setScreen(game.loginScreen);
                    dispose();
                }else {
                    if(!SocialManager.instance.isLoggedIn()){
                        LocalDataStore.getInstance().clear();
                        game.setScreen(game.loginScreen);
                        dispose();
                    }else{
                        boolean localDataOk = LocalDataStore.getInstance().isOnline();
                        if(localDataOk == false){
                            SocialManager.instance.login();
                            LocalDataStore.getInstance().clear();
                            // The switch is delayed 0.2 s through a stage action after the login
                            // starts; loaded stays true, so this branch is not entered again while
                            // waiting.
                            Action action = Actions.delay(0.2f,
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        game.setScreen(game.loginScreen);
                                        dispose();
                                    }
                                })
                            );
                            stage.addAction(action);
                        }else{
                            // Logged in with online local data, the game goes straight to the
                            // level select screen.
                            game.setScreen(game.levelSelectScreen);
                            dispose();
                        }
                    }
                }

        }
    }

    @Override
    public final void buildUi(){
        //加入要加载的资源清单
        resourceLoader.loadAtlas("image/map");
        resourceLoader.loadAtlas("image/elements");
        resourceLoader.loadAtlas("image/game");
        resourceLoader.loadAtlas("image/leaderboard");
        resourceLoader.loadAtlas("image/others");
        resourceLoader.loadAtlas("image/animations");
        // Queues the five spine files named in the array.
        for (String light : new String[]{"littleLight", "light1", "light2", "light3", "light4"})
            resourceLoader.loadSpine("spine/" + light + ".json");

        resourceLoader.loadSounds("sound/");

        resourceLoader.loadParticles("particle/");

        Group loadingRoot = UIFactory.createGroup("ui/screen/loading.xml");
        stage.addActor(loadingRoot);

        TextureRegion progressBgRegion = ActorUtils.getRegion("menu/progressBg");
        TextureRegion progressBarRegion = ActorUtils.getRegion("menu/progressBar");
        Group loadingGroup = (Group)loadingRoot.findActor("loadingGroup");
        progressBar = new ProgressBar(progressBgRegion,progressBarRegion);
        progressBar.setProgress(0);
        progressBar.setSize(loadingGroup.getWidth(),loadingGroup.getHeight());
        loadingGroup.addActor(progressBar);

        Image gameNameActor = (Image) loadingRoot.findActor("gameName");
        // The title drifts 10 units right over 2 s and back over 2 s, forever.
        gameNameActor.addAction(Actions.forever(Actions.sequence(Actions.moveBy(10, 0, 2), Actions.moveBy(-10, 0, 2))));

        // Found through the stage root, since loadingRoot was added to the stage. The icons are
        // centred in it; for example, a 400-wide group and 100-wide icons give x = 200 - 50 = 150.
        Group iconsGroup = (Group) stage.getRoot().findActor("iconsGroup");
        LoadingIcons icons = new LoadingIcons();
        icons.setPosition(iconsGroup.getWidth()/2 - icons.getWidth()/2,
                iconsGroup.getHeight()/2 - icons.getHeight()/2);
        iconsGroup.addActor(icons);

        BannerActor banner = new BannerActor();
        stage.addActor(banner);
    }

    @Override
    protected final void playMusic() {
        AudioManager.playMusic("music.level.bg");
    }
}
