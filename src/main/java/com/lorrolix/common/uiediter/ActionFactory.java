/*
 * Keeps a lazily created, process-wide registry of action definitions keyed by name and turns them
 * into scene2d actions on demand. load parses an asset file once per path and merges its
 * definitions into the map, so it must run before createAction can find a name. createAction hands
 * the stored definition to ActionBuilder for a new action each call. dispose drops the registry,
 * and the next call to any method starts again with an empty one.
 */
package com.lorrolix.common.uiediter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.lorrolix.common.uiediter.entry.ActionDefine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ActionFactory {
    private static ActionFactory instance;

    private Map<String, ActionDefine> actionDefines = new HashMap<String, ActionDefine>();
    /**
     * Paths already passed to load. A path is recorded before parsing, so a file that yields no
     * definitions is still never read again.
     */
    private Set<String> loadedPaths = new HashSet<String>(2);

    private ActionFactory() {
    }

    /**
     * 创建一个动作对象
     *
     * @param actionName 动作名称
     */
    public static Action createAction(String actionName) {
        ActionFactory factory = getInstance();
        ActionDefine define = factory.actionDefines.get(actionName);
        if (define != null) {
            return ActionBuilder.createAction(define);
        }
        // Names that no loaded file defined give null.
        return null;
    }

    /**
     * 销毁资源
     */
    public static void dispose() {
        Gdx.app.log("lorrolix-common", "ActionFactory.dispose()");
        if (instance != null) {
            instance.actionDefines.clear();
            instance.actionDefines = null;
            instance = null;
        }
    }

    private synchronized static ActionFactory getInstance() {
        if (instance == null) {
            instance = new ActionFactory();
        }
        return instance;
    }

    public static void load(String assetsFilePath) {
        ActionFactory factory = getInstance();
        Gdx.app.log("lorrolix-common", "ActionFactory.innerLoad() - assetsFilePath=" + assetsFilePath);
        if(!factory.loadedPaths.contains(assetsFilePath)) {
            factory.loadedPaths.add(assetsFilePath);
            List<ActionDefine> defines = ActionParser.parse(assetsFilePath);
            if (defines != null && defines.size() > 0) {
                for (ActionDefine define : defines) {
                    // Keys are definition names, so a later file reusing a name replaces the
                    // earlier definition.
                    factory.actionDefines.put(define.getName(), define);
                }
            }
        }
    }

}
