/*
 * Startup task that loads every UI definition under ui/common/, using DebugUIFactory when
 * GameConfig.debugMode is set and OnlineUIFactory otherwise. An exception from either factory is
 * logged and swallowed.
 */
package com.elnevex.match3.startup;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.uiediter.DebugUIFactory;
import com.lorrolix.common.uiediter.OnlineUIFactory;
import com.elnevex.match3.GameConstants;

public final class LoadUiTask implements Runnable{
    public final void run() {
        Gdx.app.log(GameConstants.appName, "loadUI()");

        try {
            //加载UI资源
            if (GameConfig.debugMode) {
                DebugUIFactory.loadAll("ui/common/");
            } else {
                OnlineUIFactory.loadAll("ui/common/");
            }
        }catch(Exception e){
            Gdx.app.error(GameConstants.appName, "loadUI() - error,e="+e.getMessage(), e);
        }
    }
}
