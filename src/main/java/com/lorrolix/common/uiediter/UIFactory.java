/*
 * Sends each creation call to the debug registry when GameConfig.debugMode is set and to the
 * online registry otherwise. The flag is read on every call, so changing it takes effect
 * immediately.
 */
package com.lorrolix.common.uiediter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lorrolix.common.GameConfig;

public final class UIFactory {

    public static Actor createActor(String actorName){
        return GameConfig.debugMode ? DebugUIFactory.createActor(actorName) : OnlineUIFactory.createActor(actorName);
    }

    public static <T> T createTyped(String actorName){
        return GameConfig.debugMode ? DebugUIFactory.createTyped(actorName) : OnlineUIFactory.createTyped(actorName);
    }

    public static Group createGroup(String assetsFilePath) {
        return GameConfig.debugMode ? DebugUIFactory.createGroup(assetsFilePath) : OnlineUIFactory.createGroup(assetsFilePath);
    }
}
