/*
 * Startup task that loads animation definitions from animation/animations.xml into
 * AnimationManager. Any Exception is caught and logged as an error instead of reaching the task's
 * caller.
 */
package com.elnevex.match3.startup;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.utils.AnimationManager;
import com.elnevex.match3.GameConstants;

public final class LoadAnimationsTask implements Runnable{
    public final void run() {
        Gdx.app.log(GameConstants.appName, "loadAnimations()");

        try {
            AnimationManager.loadAnimations("animation/animations.xml");
        }catch(Exception e){
            Gdx.app.error(GameConstants.appName, "loadAnimations() - error,e="+e.getMessage(), e);
        }
    }
}
