/*
 * Shows a full-screen logo and a banner while the menu and common atlases, music and fonts load.
 * Once the asset manager reports everything loaded, it switches to the loading screen and disposes
 * itself, which also frees the logo texture.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.ResourceManager;
import com.elnevex.match3.MainGame;
import com.elnevex.match3.core.ui.widget.BannerActor;
import com.elnevex.match3.startup.LoadUiTask;

/**
 * 闪光屏,logo背景
 *
 */
public final class SplashScreen extends BaseScreen {
    private ResourceManager resourceLoader = ResourceManager.getInstance();

    Texture logoTexture;

    @Override
    protected final void onLateUpdate() {
        // Once the queued assets are loaded, the game switches to the loading screen and this
        // screen is disposed.
        if(resourceLoader.getAssetManager().update()){
            MainGame game = (MainGame) GameHolder.getGame();
            game.setScreen(game.loadingScreen);
            dispose();
        }
    }

    @Override
    protected final void buildUi() {//加载的是闪光屏图片
        // The UI task runs before the asset lists are queued.
        new LoadUiTask().run();
        //加入要加载的资源清单，最基础的图片，声音，图集。
        resourceLoader.loadAtlas("image/menu");
        resourceLoader.loadAtlas("image/common");

        resourceLoader.loadMusic("music/");

        resourceLoader.loadFonts("fnt/");

        logoTexture = ActorUtils.getTexture("imageCommon/logo.png");
        Image logo = new Image(logoTexture);
        // The logo is stretched to the stage size, whatever its aspect ratio.
        logo.setSize(stage.getWidth(), stage.getHeight());
        stage.addActor(logo);

        BannerActor banner = new BannerActor();
        stage.addActor(banner);
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Also frees the logo texture this screen obtained in buildUi.
        logoTexture.dispose();
    }
}
