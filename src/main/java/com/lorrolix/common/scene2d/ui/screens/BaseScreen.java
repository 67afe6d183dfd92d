package com.lorrolix.common.scene2d.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.lorrolix.common.GameConfig;

/**
 * Base screen: subclasses fill in the hook methods, and show() calls them in a fixed order.
 */
public class BaseScreen implements Screen{
    
    public Stage stage;


    @Override
    public void render(float delta) {
        // Clears to white each frame before anything is drawn.
        Gdx.gl.glClearColor(1, 1, 1, 1);
    	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // onUpdate runs before drawing. The stage is drawn before act(), so a frame shows the
        // actor state from before this frame's actions.
        onUpdate(delta);
        stage.draw();
        stage.act();
        onLateUpdate();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
        // A re-shown screen keeps its stage and only drops its actors. Each time, the viewport is
        // refitted to the window and the camera is centred.
        if (stage == null) {
            stage = new Stage(new StretchViewport(GameConfig.designWidth, GameConfig.designHeight));
            stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        } else {
            stage.clear();
            stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        }

        // The UI is built first, then data, then events, so data and listeners can refer to actors
        // that already exist.
        buildUi();
        initData();

        bindEvents();

        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        // Added before the stage, so BACK (Escape on the desktop) reaches this handler first. It has
        // no processors of its own, so super returns false and the stage still gets the key.
        inputMultiplexer.addProcessor(new InputMultiplexer() {

            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    exitApp();
                }
                return super.keyDown(keycode);
            }
        });
        inputMultiplexer.addProcessor(stage);

        Gdx.input.setInputProcessor(inputMultiplexer);
        // Without this, the Android back key would close the app with the system default instead
        // of going through exitApp().
        Gdx.input.setCatchBackKey(true);
        onEnter();
    }

    @Override
    public void hide() {
        // Only actors are removed, and the stage is kept for the next show(). dispose() releases
        // it.
        if (stage != null) {
            stage.clear();
        }
    }

    protected void onEnter(){
        //do nothing by default
    }
    
    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
        }
    }

    public void exitApp(){
        Gdx.app.exit();
    }

    
    protected void buildUi(){
        //do nothing by default
    }
    
    protected void initData(){
        //do nothing by default
    }
    
    protected void bindEvents(){
        //do nothing by default
    }

    protected void onUpdate(float delta){
        //do nothing by default
    }

    protected void onLateUpdate(){
        //do nothing by default
    }
    
    public final Stage getStage() {
        return stage;
    }
}
