/*
 * Shows a loading step between two screens. show() shows the current screen and queues each listed
 * resource on the shared ResourceManager. render() then draws the current screen every frame and
 * polls the asset manager. Once that reports loading done, render() runs afterLoad for each path,
 * runs the optional runnable class and hands the Game over to the next screen. resize, hide,
 * pause, resume and dispose do nothing here, so this class never hides or disposes currentScreen.
 */
package com.lorrolix.common.scene2d.ui.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.PhaseResourceLoader.ResourceType;
import com.lorrolix.common.utils.ResourceManager;

import java.util.Map;
import java.util.Set;

/**
 * Renders the current screen while the listed resources load, then switches to the next screen.
 */
public final class DirectScreen implements Screen{

    private Screen currentScreen;
    private Screen nextScreen;
    private ScreenResources resources;
    private ResourceManager resourceManager;

    public DirectScreen(Screen currentScreen, Screen nextScreen, ScreenResources resources) {
        this.currentScreen = currentScreen;
        this.nextScreen = nextScreen;
        this.resources = resources;
        this.resourceManager = ResourceManager.getInstance();
    }
	
	@Override
	public final void render(float delta) {
        currentScreen.render(delta);

        // update() loads a little more each frame and returns true only when the queue is empty,
        // so this block runs on the first frame after every queued asset has finished.
        if(resourceManager.getAssetManager().update()) {
        	Game game = (Game) GameHolder.getGame();
            if(resources != null){
                for (String path : resources.resourcePaths.values()) {
                    resourceManager.afterLoad(path);
                }
            }

            Class<?> clz = null;
            // The class is built through its no-argument constructor and must implement Runnable.
            // runnableDone blocks a second run if the same ScreenResources is reused. If loading
            // or running the class throws, the flag stays false, and the switch below still
            // happens.
            if(resources!=null && resources.runnableClassName!=null && resources.runnableDone==false) {
                String className = resources.runnableClassName;
                try {
                    clz = Class.forName(className);
                    Runnable run = (Runnable) clz.newInstance();
                    run.run();

                    resources.runnableDone = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The switch happens even when resources is null, which queued nothing, so update() is
            // true on the first frame.
            game.setScreen(nextScreen);
        }
    }

	@Override
	public final void show() {
        currentScreen.show();
        if(resources!=null) {
            Map<ResourceType,String> resourcePaths = resources.resourcePaths;

            // resourcePaths is keyed by type, so each type carries at most one path. A key
            // matching none of the six branches queues nothing.
            Set<ResourceType> keys = resourcePaths.keySet();
            for (ResourceType key : keys) {
                String path = resourcePaths.get(key);
                if (key == ResourceType.Texture) {
                    resourceManager.loadTexture(path);

                } else if (key == ResourceType.Sound) {
                    resourceManager.loadSound(path);

                } else if (key == ResourceType.Music) {
                    resourceManager.loadMusic(path);

                } else if (key == ResourceType.BitmapFont) {
                    resourceManager.loadBitmapFont(path);

                } else if (key == ResourceType.ParticleEffect) {
                    resourceManager.loadParticleEffect(path);

                } else if (key == ResourceType.Spine) {
                    resourceManager.loadSpine(path);
                }
            }
        }
	}


	@Override
	public final void resize(int width, int height) {
	}

	@Override
	public final void hide() {
	}

	@Override
	public final void pause() {
	}

	@Override
	public final void resume() {
	}

	@Override
	public final void dispose() {
	}

}
