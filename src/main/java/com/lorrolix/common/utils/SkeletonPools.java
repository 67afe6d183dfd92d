/*
 * Hands out Spine Skeleton objects from one libgdx Pool per AnimationSource, so skeletons are
 * reused rather than built each time. A pool is created on the first obtain for a source; its
 * newObject reads the skeleton definition through ResourceManager and parses SkeletonData only
 * when none is cached for that source, then makes each new Skeleton from that shared data. dispose
 * drops the pools and the shared instance, and the next obtain starts over.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.resource.spine.HdSkeletonDefine;
import com.lorrolix.common.resource.spine.SkeletonDefine;
import com.lorrolix.common.scene2d.anim.AnimationSource;

/**
 * 骨骼池，避免骨骼频繁new产生垃圾
 * 
 */
public final class SkeletonPools {
	private static SkeletonPools instance;
	/**
	 * Keys match through AnimationSource's equals and hashCode, as ObjectMap uses them.
	 */
	private ObjectMap<AnimationSource, Pool<Skeleton>> pools = new ObjectMap<AnimationSource, Pool<Skeleton>>();
	ObjectMap<AnimationSource, SkeletonData> skeletonDataCache = new ObjectMap<AnimationSource, SkeletonData>();

	private SkeletonPools() {
	}

	public static Skeleton obtain(final AnimationSource source) {
		final SkeletonPools manager = getInstance();
		Pool<Skeleton> pool = manager.pools.get(source);
		if (pool == null) {
			// Starts with room for 10 skeletons and keeps at most 40 freed ones.
			pool = new Pool<Skeleton>(10, 40) {
				@Override
				protected Skeleton newObject() {
					// 当需要新建骨骼时才读取骨骼数据到内存并缓存
					SkeletonData skeletonData = manager.skeletonDataCache.get(source);
					if (skeletonData == null) {
						SkeletonDefine define;
						// GameConfig.useHdAssets decides which definition class is requested from
						// ResourceManager.
						if(GameConfig.useHdAssets){
							define = ResourceManager.getInstance().get(source.path,HdSkeletonDefine.class);
						}else{
							define = ResourceManager.getInstance().get(source.path, SkeletonDefine.class);
						}
						SkeletonJson json = new SkeletonJson(define.getAtlas());
						// The scale is applied while the data is read, so it is fixed in the
						// cached SkeletonData for this source.
						json.setScale(source.scale);
						skeletonData = json.readSkeletonData(define.getSkeletonFile());
						manager.skeletonDataCache.put(source, skeletonData);
					}
					return new Skeleton(skeletonData);
				}
			};
			getInstance().pools.put(source, pool);
		}
		return pool.obtain();
	}


	public static void dispose() {
		Gdx.app.log("examplestudio-common", "SkeletonPools.dispose()");
		if (SkeletonPools.instance != null) {
			SkeletonPools manager = SkeletonPools.instance;
			manager.pools.clear();
			manager.pools = null;

			SkeletonPools.instance = null;
		}
	}

	private static synchronized SkeletonPools getInstance() {
		if (SkeletonPools.instance == null) {
			SkeletonPools.instance = new SkeletonPools();
		}
		return SkeletonPools.instance;
	}

}
