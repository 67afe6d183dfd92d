/*
 * Startup task that preloads action/actions.xml through ActionManager. An exception is logged with
 * its stack trace and swallowed, so the caller never sees it.
 */
package com.elnevex.match3.startup;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.uiediter.ActionManager;
import com.elnevex.match3.GameConstants;

public final class LoadActionsTask implements Runnable{
    public final void run() {
        Gdx.app.log(GameConstants.appName, "loadActions()");

        try {
            //加载动画资源
            ActionManager.preload("action/actions.xml");
        }catch(Exception e){
            Gdx.app.error(GameConstants.appName, "loadActions() - error,e="+e.getMessage(), e);
        }
    }
}
