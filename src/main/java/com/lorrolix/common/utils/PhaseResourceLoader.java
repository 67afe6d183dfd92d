/*
 * Holds the name of the resource definitions file, a table of definition lists keyed by string,
 * and the resource kinds a definition can name; dispose drops the table and the shared instance.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.utils.Disposable;

import java.util.List;
import java.util.Map;

/**
 * 阶段性释放、加载资源的辅助类
 *
 */
public final class PhaseResourceLoader implements Disposable {
	private static PhaseResourceLoader instance;
	/**
	 * 资源定义文件名
	 */
	public static String resourcesFile = "resources.xml";
	private Map<String, List<ResourceDefine>> resourceDefines;

	@Override
	public final void dispose() {
		instance = null;
		resourceDefines = null;
	}

	/** One resource of the definitions file. */
	public static final class ResourceDefine {
	}

	public enum ResourceType {
		Texture, Sound, Music, BitmapFont, ParticleEffect, Spine, Action, Animation, UI, OnlineConfig, FreeSkeletonPool
	}
}
