/*
 * Plugs UI layout files into the libGDX AssetManager. The manager asks for dependencies and gets
 * none, then calls load synchronously, which hands the name to loadUI.
 */
package com.lorrolix.common.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.loader.asset.UIAsset;
import com.lorrolix.common.uiediter.DebugUIFactory;
import com.lorrolix.common.uiediter.OnlineUIFactory;

public final class UILoader extends SynchronousAssetLoader{
    public UILoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array getDependencies(String s, FileHandle fileHandle, AssetLoaderParameters assetLoaderParameters) {
    	// Null tells the AssetManager there are no dependencies to load before this asset.
    	return null;
    }
    /**
     * The factory is chosen by GameConfig.debugMode. Load errors are logged and swallowed. A new,
     * empty UIAsset is always returned, so the AssetManager never sees the failure.
     */
    private static UIAsset loadUI(String fileName){
    	try{
    		if(GameConfig.debugMode){
    			DebugUIFactory.load(fileName);
    		}else{
    			OnlineUIFactory.load(fileName);
    		}
    	}catch(Exception e){
    		Gdx.app.error("UILoader", "load() - fileName="+fileName+",error,e="+e.getMessage(),e);
    	}
    	return new UIAsset();
    }
    @Override
    public Object load(AssetManager assetManager, String fileName, FileHandle fileHandle, AssetLoaderParameters assetLoaderParameters) {
        // Only the fileName string is passed on; the resolved FileHandle is not used.
        return loadUI(fileName);
    }
}
