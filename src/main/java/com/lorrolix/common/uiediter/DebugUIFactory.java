/*
 * Development variant of the UI registry: element definitions are parsed from XML files on disk
 * and rebuilt into actors, and a file is reparsed when its modification time changes. load and
 * loadAll register the direct children of each file's root group under their names, along with the
 * source path, modification time and check time. createActor and createTyped ask needsReload,
 * which compares times at most once every three seconds per file, reload the file when needed and
 * build a fresh actor with no parent. createGroup skips the registry and parses the given file on
 * every call.
 */
package com.lorrolix.common.uiediter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lorrolix.common.uiediter.entry.ElementDefine;
import com.lorrolix.common.uiediter.entry.GroupDefine;
import com.lorrolix.common.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

/**
 * UI创建工厂(debug版本)
 */
public final class DebugUIFactory {
    private static DebugUIFactory instance;

    /**
     * Only the root group's direct children are stored, so nested elements cannot be created by
     * name.
     */
    private Map<String, ElementDefine> actorDefinitions = new HashMap<String, ElementDefine>();
    private Map<String, String> filePaths = new HashMap<String, String>(); // actor name => file path
    private Map<String, Long> lastModifiedTimes = new HashMap<String, Long>(); // file path => file last modified time
    private Map<String, Long> loadCheckTimes = new HashMap<String, Long>(); // file path => load-check-time

    private DebugUIFactory() {
    }

    /**
     * 创建一个Actor
     *
     * @param actorName Actor名称
     */
    public static Actor createActor(String actorName) {
        DebugUIFactory factory = getInstance();
        String filePath = factory.filePaths.get(actorName);
        // The reload runs before the lookup, so an element changed in the file is built from its
        // new definition.
        if(factory.needsReload(actorName)){
            factory.innerLoad(filePath);
        }
        ElementDefine define = factory.actorDefinitions.get(actorName);
        if (define != null) {
            // With no parent, elements lacking x or y keep their default position instead of being
            // centred.
            return ActorBuilder.buildActor(define, null);
        }
        return null;
    }

    private synchronized static DebugUIFactory getInstance() {
        if (instance == null) {
            instance = new DebugUIFactory();
        }
        return instance;
    }

    /**
     * Same flow as createActor, but the result is cast unchecked to the caller's type, so a
     * mismatch shows up as a ClassCastException where the value is assigned.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createTyped(String actorName) {
        DebugUIFactory factory = getInstance();
        String filePath = factory.filePaths.get(actorName);
        if(factory.needsReload(actorName)){
            factory.innerLoad(filePath);
        }
        ElementDefine define = factory.actorDefinitions.get(actorName);
        if (define != null) {
            return (T)ActorBuilder.buildActor(define, null);
        }
        return null;
    }

    /**
     * 初始化一个组对象
     *
     * @param assetsFilePath 文件路径
     */
    public static Group createGroup(String assetsFilePath) {
        // getInstance only makes sure the singleton exists. The group is not stored, so it is
        // parsed afresh on every call.
        getInstance();
        String absolutePath = FileUtils.getFile(assetsFilePath).getAbsolutePath();
        GroupDefine groupDefine = UIParser.parse(absolutePath);
        return (Group) ActorBuilder.buildActor(groupDefine, null);
    }

    public static void load(String assetsFilePath) {
        getInstance().innerLoad(assetsFilePath);
    }

    public static void loadAll(String assetsDirPath) {
        DebugUIFactory factory = getInstance();

        Gdx.app.log("lorrolix-common", "DebugUIFactory.innerLoadAll() - assetsFilePath=" + assetsDirPath);
        File dir = FileUtils.getFile(assetsDirPath);
        final String suffix = ".xml";
        // Only names ending in lowercase ".xml" directly inside the directory are loaded.
        // listFiles returns null when the path is not a readable directory, and the check below
        // covers that.
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(suffix);
            }
        });
        if (files != null && files.length > 0) {
            // A trailing slash is added so that "ui" and "ui/" both produce paths like
            // "ui/main.xml".
            if(!assetsDirPath.endsWith("/")){
                assetsDirPath += "/";
            }
            for(File file : files) {
                String assetsFilePath = assetsDirPath + file.getName();
                factory.innerLoad(assetsFilePath);
            }
        }
    }

    private boolean needsReload(String actorName){
        String filePath = this.filePaths.get(actorName);
        // An unknown name has no check time, so it never triggers a reload.
        Long lastLoadCheckTime = this.loadCheckTimes.get(filePath);
        // the file's timestamp is checked at most once every 3 seconds
        if (lastLoadCheckTime != null && System.currentTimeMillis() - lastLoadCheckTime > 3000) {
            // The check time is renewed before the comparison, which spaces further comparisons
            // three seconds apart.
            this.loadCheckTimes.put(filePath, System.currentTimeMillis());
            long lastModified = this.lastModifiedTimes.get(filePath);
            long newLastModified = FileUtils.getFile(filePath).lastModified();
            if (newLastModified != lastModified) {
                return true;
            }
        }
        return false;
    }

    private void innerLoad(String assetsFilePath) {
        Gdx.app.log("lorrolix-common", "DebugUIFactory.innerLoad() - assetsFilePath=" + assetsFilePath);
        File uiFile = FileUtils.getFile(assetsFilePath);
        GroupDefine uiGroup = UIParser.parse(uiFile.getAbsolutePath());
        // Files whose root has no children still get their times recorded below, so they are
        // watched like any other file.
        if (uiGroup != null && uiGroup.getChildren() != null && uiGroup.getChildren().size() > 0) {
            for (ElementDefine define : uiGroup.getChildren()) {
                this.actorDefinitions.put(define.getName(), define);
                this.filePaths.put(define.getName(), assetsFilePath);
            }
        }
        lastModifiedTimes.put(assetsFilePath, uiFile.lastModified());
        loadCheckTimes.put(assetsFilePath, System.currentTimeMillis());
        System.out.println("assetsFilePath=" + assetsFilePath + ",lastModified=" + uiFile.lastModified());

    }

}
