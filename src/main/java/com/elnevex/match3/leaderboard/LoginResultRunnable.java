package com.elnevex.match3.leaderboard;

import com.lorrolix.common.scene2d.ui.screens.transition.TransitionFactory;
import com.lorrolix.common.utils.BackgroundLabelToast;
import com.lorrolix.common.utils.GameHolder;
import com.elnevex.match3.MainGame;

/**
 * Posted by onComplete. Success opens the level select screen with a transition; failure shows
 * the login's message as a toast.
 */
final class LoginResultRunnable implements Runnable {

    private final LoginScreen owner;

    private final boolean success;

    private final String msg;

    LoginResultRunnable(LoginScreen owner, final boolean success, final String msg) {
        this.owner = owner;
        this.success = success;
        this.msg = msg;
    }

    public void run() {
        if (success) {
            MainGame mainGame = (MainGame) GameHolder.getGame();
            mainGame.setScreenWithTransition(mainGame.levelSelectScreen, TransitionFactory.create());
        } else {
            BackgroundLabelToast.showTip("size40", msg, owner.getStage());
        }
    }
}
