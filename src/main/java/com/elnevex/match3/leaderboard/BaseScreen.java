/*
 * The base screen: each show builds a new stage-sized root group placed under the stage's other
 * actors, then starts the screen's music. The BACK exit is routed through onBackPressed, which
 * subclasses override.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The game's screens: the common screen with a stage-sized root group, the screen's music and
 * its BACK handling.
 */
public class BaseScreen extends com.lorrolix.common.scene2d.ui.screens.BaseScreen {

    /** Sized to the stage and put under all other actors on each show. */
    Group root = new Group();

    @Override
    public void show() {
        // A fresh group each time, so that a re-shown screen does not keep the old one's actors.
        root = new Group();
        // root is sized after super.show() and takes the stage's size at that point.
        super.show();
        root.setSize(stage.getWidth(), stage.getHeight());
        // Index 0 puts the root below every actor already on the stage.
        stage.getRoot().addActorAt(0, root);
        playMusic();
    }

    /** Starts the screen's music once the screen is shown; no music by default. */
    protected void playMusic() {
    }

    /** BACK: leaves the game by default. */
    protected void onBackPressed() {
        Gdx.app.exit();
    }

    @Override
    public void exitApp() {
        // Routing through onBackPressed lets a screen override BACK in one place instead of
        // exiting.
        onBackPressed();
    }
}
