/*
 * Quit action that LoginScreen hands to its quit dialog; running it asks libGDX to exit the
 * application.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.Gdx;

final class ExitRunnable implements Runnable {

    private final LoginScreen owner;

    ExitRunnable(LoginScreen owner) {
        this.owner = owner;
    }

    public void run() {
        Gdx.app.exit();
    }
}
