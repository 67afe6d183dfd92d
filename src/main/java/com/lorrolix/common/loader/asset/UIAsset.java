package com.lorrolix.common.loader.asset;

/**
 * What UILoader hands the AssetManager for a UI file: the definitions themselves go to the UI
 * factory, so this only marks the file as loaded.
 */
public final class UIAsset {
}
