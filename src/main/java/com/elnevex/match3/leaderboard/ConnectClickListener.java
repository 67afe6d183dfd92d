/*
 * Click handler for LoginScreen's connect button. While no login is pending, it asks the platform
 * service whether the network is up, then either shows the network prompt or starts the login.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;

final class ConnectClickListener extends ClickListener {

    private final LoginScreen owner;

    ConnectClickListener(LoginScreen owner) {
        this.owner = owner;
    }

    public void clicked(InputEvent event, float x, float y) {
        if (!(owner.busy)) {
            //开始
            if (LorroLix.platformService != null) {
                if (!LorroLix.platformService.isNetworkAvailable()) {
                    //提示需要链接到网络
                    owner.showConnectPrompt();
                } else {
                    owner.connect();
                }
            } else {
                owner.connect();
            }
        }
    }
}
