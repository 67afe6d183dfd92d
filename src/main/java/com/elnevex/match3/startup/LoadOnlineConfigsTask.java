/*
 * Startup task that logs the call and then runs OnlineConfigUtil.loadOnlineConfigs. An exception
 * is logged as an error with its trace and is not rethrown.
 */
package com.elnevex.match3.startup;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.utils.OnlineConfigUtil;
import com.elnevex.match3.GameConstants;

public final class LoadOnlineConfigsTask implements Runnable{
    public final void run() {
        Gdx.app.log(GameConstants.appName, "loadOnlineConfigs()");

        try {
            OnlineConfigUtil.loadOnlineConfigs();
        }catch(Exception e){
            Gdx.app.error(GameConstants.appName, "loadOnlineConfigs() - error,e="+e.getMessage(), e);
        }
    }
}
