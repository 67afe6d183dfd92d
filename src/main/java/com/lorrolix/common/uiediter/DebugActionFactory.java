/*
 * Development variant of the action registry that reloads an action file from disk when it
 * changes. load reads a file through FileUtils, stores each definition under its name together
 * with the path it came from, and records the file's modification time and the moment it was
 * checked. createAction looks up which file defined the requested name and compares the stored
 * modification time with the file's current one, at most once every three seconds per file. When
 * the times differ it reparses the whole file before building the action.
 */
package com.lorrolix.common.uiediter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.lorrolix.common.uiediter.entry.ActionDefine;
import com.lorrolix.common.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DebugActionFactory {
    private static DebugActionFactory instance;

    private Map<String, ActionDefine> actionDefines = new HashMap<String, ActionDefine>();
    private Map<String, String> actionFilePaths = new HashMap<String, String>(); // action name => file path
    private Map<String, Long> lastModifiedTimes = new HashMap<String, Long>(); // file path => file last modified time
    private Map<String, Long> loadCheckTimes = new HashMap<String, Long>(); // file path => load-check-time

    private DebugActionFactory() {
    }

    /**
     * 创建一个动作对象
     *
     * @param actionName 动作名称
     */
    public static Action createAction(String actionName) {
        boolean needReload = false;
        DebugActionFactory factory = getInstance();

        String filePath = factory.actionFilePaths.get(actionName);
        // For a name never loaded, filePath is null and no check time is found, so the lookup
        // below runs unchanged and gives null.
        Long lastLoadCheckTime = factory.loadCheckTimes.get(filePath);
        // the file's timestamp is checked at most once every 3 seconds
        if (filePath != null && lastLoadCheckTime != null && System.currentTimeMillis() - lastLoadCheckTime > 3000) {
            // The check time is renewed before the comparison, so the next comparison for this
            // file waits another three seconds whether or not a change is found.
            factory.loadCheckTimes.put(filePath, System.currentTimeMillis());
            // innerLoad records the modification time and the check time together, so a path that
            // has a check time also has a stored modification time here.
            long lastModified = factory.lastModifiedTimes.get(filePath);
            long newLastModified = FileUtils.getFile(filePath).lastModified();
            // Any difference counts as a change. A deleted file reports 0 from File.lastModified
            // and so also triggers a reload.
            if (newLastModified != lastModified) {
                needReload = true;
            }
        }

        if (needReload) {
            factory.innerLoad(filePath);
        }

        ActionDefine define = factory.actionDefines.get(actionName);
        if (define != null) {
            return ActionBuilder.createAction(define);
        }
        return null;
    }

    public static void dispose() {
        Gdx.app.log("lorrolix-common", "DebugActionFactory.dispose()");
        if (instance != null) {
            instance.actionDefines.clear();
            instance.actionDefines = null;
            instance = null;
        }
    }

    private synchronized static DebugActionFactory getInstance() {
        if (instance == null) {
            instance = new DebugActionFactory();
        }
        return instance;
    }

    public static void load(String assetsFilePath) {
        getInstance().innerLoad(assetsFilePath);
    }

    private void innerLoad(String assetsFilePath) {
        Gdx.app.log("lorrolix-common", "DebugActionFactory.innerLoad() - assetsFilePath=" + assetsFilePath);
        File actionFile = FileUtils.getFile(assetsFilePath);
        // A reload only overwrites the names the file still contains. Names removed from the file
        // keep their old definitions.
        List<ActionDefine> defines = ActionParser.parse(actionFile.getAbsolutePath());
        if (defines != null && defines.size() > 0) {
            for (ActionDefine define : defines) {
                this.actionDefines.put(define.getName(), define);
                this.actionFilePaths.put(define.getName(), assetsFilePath);
            }
        }
        lastModifiedTimes.put(assetsFilePath, actionFile.lastModified());
        loadCheckTimes.put(assetsFilePath, System.currentTimeMillis());
        System.out.println("assetsFilePath=" + assetsFilePath + ",lastModified=" + actionFile.lastModified());
    }

}
