/*
 * Routes action loading and creation by GameConfig.debugMode, which is read anew on each call.
 * DebugActionFactory is used when the flag is set and ActionFactory otherwise. If the mode changes
 * between preload and loadAction, the id is looked up in the other factory.
 */
package com.lorrolix.common.uiediter;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.lorrolix.common.GameConfig;

/**
 * 动作管理器
 *
 */
public final class ActionManager {

    /**
     * 预加载
     */
    public static void preload(String actionFileName){
        if(GameConfig.debugMode){
            DebugActionFactory.load(actionFileName);
        }else{
            ActionFactory.load(actionFileName);
        }
    }

    /**
     * 加载
     */
    public static Action loadAction(String actionId){
        return GameConfig.debugMode?DebugActionFactory.createAction(actionId):ActionFactory.createAction(actionId);
    }
}
