/*
 * Click handler for LoginScreen's play button. It reads the screen's busy flag at each click and,
 * when idle, plays the click sound and switches the game straight to the level select screen.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;
import com.elnevex.match3.MainGame;

final class BackClickListener extends ClickListener {

    private final LoginScreen owner;

    /**
     * Keeps the screen so that each click sees the current value of busy.
     */
    BackClickListener(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Ignored while a login is pending; otherwise opens the level select screen with no
        // transition.
        if (!(owner.busy)) {
            AudioManager.playSound("sound.button.click");

            MainGame mainGame = (MainGame) GameHolder.getGame();
            mainGame.setScreen(mainGame.levelSelectScreen);
        }
    }
}
