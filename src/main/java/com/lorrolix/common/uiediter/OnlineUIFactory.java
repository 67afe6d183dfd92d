/*
 * Release variant of the UI registry: XML files are parsed once and their root group's direct
 * children are kept by name for the rest of the run, with no change detection. load and loadAll
 * feed innerLoad, which skips any path already parsed. createActor and createTyped build a new
 * actor from the stored definition on each call. createGroup parses a whole file as a group and
 * caches it in the same map under the file path, so later calls for that path reuse the parsed
 * definition.
 */
package com.lorrolix.common.uiediter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lorrolix.common.uiediter.entry.ElementDefine;
import com.lorrolix.common.uiediter.entry.GroupDefine;
import com.lorrolix.common.utils.FileUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class OnlineUIFactory {
    private static OnlineUIFactory instance;

    private Map<String, ElementDefine> actorDefinitions = new HashMap<String, ElementDefine>();
    /**
     * Paths already parsed by innerLoad. A path is added only after its parse returns.
     */
    private Set<String> loadedPaths = new HashSet<String>();

    private OnlineUIFactory() {
    }

    /**
     * 创建一个Actor
     * @param actorName Actor名称
     */
    public static Actor createActor(String actorName) {
        OnlineUIFactory factory = getInstance();
        ElementDefine define = factory.actorDefinitions.get(actorName);
        if (define != null) {
            // Returns null for names that no loaded file defined.
            return ActorBuilder.buildActor(define,null);
        }
        return null;
    }
    private synchronized static OnlineUIFactory getInstance() {
        if (instance == null) {
            instance = new OnlineUIFactory();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public static <T> T createTyped(String actorName) {
        OnlineUIFactory factory = getInstance();
        ElementDefine define = factory.actorDefinitions.get(actorName);
        if (define != null) {
            // Unchecked cast, so a type mismatch shows up at the caller's assignment.
            return (T) ActorBuilder.buildActor(define,null);
        }
        return null;
    }

    /**
     * 初始化一个组对象
     * @param assetsFilePath 文件路径
     */
    public static Group createGroup(String assetsFilePath){
        OnlineUIFactory factory = getInstance();
        // Groups are cached under their file path in the same map that holds element names.
        GroupDefine groupDefine = (GroupDefine) factory.actorDefinitions.get(assetsFilePath);
        if(groupDefine == null){
            groupDefine = UIParser.parse(assetsFilePath);
            factory.actorDefinitions.put(assetsFilePath,groupDefine);
        }
        return (Group) ActorBuilder.buildActor(groupDefine,null);
    }

    public static void load(String assetsFilePath) {
        getInstance().innerLoad(assetsFilePath);
    }

    public static void loadAll(String assetsDirPath){
        OnlineUIFactory factory = getInstance();
        Gdx.app.log("lorrolix-common", "OnlineUIFactory.innerLoadAll() - assetsFilePath=" + assetsDirPath);
        FileHandle dir = FileUtils.getFileHandle(assetsDirPath);
        // Every listed entry is passed to innerLoad, with no filter on the file suffix.
        // FileHandle.list returns an empty array when the handle is not a directory.
        FileHandle[] files = dir.list();
        if (files != null && files.length > 0) {
            // The trailing slash makes "ui" and "ui/" both produce paths like "ui/main.xml".
            if(!assetsDirPath.endsWith("/")){
                assetsDirPath += "/";
            }
            for(FileHandle file : files) {
                String assetsFilePath = assetsDirPath + file.name();
                factory.innerLoad(assetsFilePath);
            }
        }
    }

    private void innerLoad(String assetsFilePath) {
        Gdx.app.log("lorrolix-common", "OnlineUIFactory.innerLoad() - assetsFilePath=" + assetsFilePath);
        // Repeats are detected by exact path text, so the same file reached through a differently
        // written path is parsed again.
        if(!loadedPaths.contains(assetsFilePath)) {
            GroupDefine uiGroup = UIParser.parse(assetsFilePath);
            if (uiGroup != null && uiGroup.getChildren() != null && uiGroup.getChildren().size() > 0) {
                for (ElementDefine define : uiGroup.getChildren()) {
                    this.actorDefinitions.put(define.getName(), define);
                }
            }
            loadedPaths.add(assetsFilePath);
        }
    }

}
