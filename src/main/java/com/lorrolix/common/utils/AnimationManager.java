/*
 * Reads animation definitions from XML files into a table keyed by animation name, and turns a
 * definition into frames only when it is first asked for. loadAnimations must run for a file
 * before createActor, createDefaultActor or getAnimation can find its names. Both of those call
 * buildFrames once per definition and keep the resulting TextureRegion array on the definition, so
 * actors and cached Animation objects share one array. getAnimation also keeps each Animation it
 * builds. dispose drops all three tables and the shared instance, and the next call starts from an
 * empty manager, so files have to be loaded again.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.XmlReader;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 动画管理工具，支持帧动画的创建与缓存
 */
public final class AnimationManager {
	private static AnimationManager instance = new AnimationManager();
	/**
	 * Definitions keyed by their name attribute; a later element with the same name, from any
	 * file, replaces the earlier one.
	 */
	private Map<String, AnimationDefine> animationDefines = new HashMap<>();
	/**
	 * Filled only by getAnimation; createActor never reads or writes it.
	 */
	private Map<String, Animation> animationCache = new HashMap<>();
	/**
	 * Holds each file name passed to loadAnimations, so a second call with the same name returns
	 * without reading the file.
	 */
	private Set<String> loadedFiles = new HashSet<>(2);

	private AnimationManager() {
	}

	/**
	 * 建立一个动画actor，不放入动画缓存
	 * 
	 * @param name
	 *            动画id
	 * @param isLoop
	 *            是否循环播放
	 */
	public static AnimationActor createActor(String name, boolean isLoop) {
		// getInstance builds a new manager after dispose, but the new one has no definitions, so
		// this lookup then fails until files are loaded again.
		AnimationManager am = getInstance();
		AnimationDefine ad = am.animationDefines.get(name);
		if (ad == null) {
			throw new RuntimeException("Animation is not define,name=" + name);
		}
		// The frames are built on first use and kept, so later actors for this name reuse the same
		// region array.
		if (ad.regions == null) {
			ad.regions = buildFrames(ad);
		}
		return new AnimationActor(ad.regions, ad.frameDuration, isLoop);
	}

	/**
	 * 释放掉本实例中所有资源
	 */
	public static void dispose() {
		Gdx.app.log("examplestudio-common", "AnimationManager.dispose()");
		if (instance != null) {
			AnimationManager am = instance;
			Gdx.app.log("examplestudio-common", "AnimationManager.innerDispose()");
			if (am.animationDefines != null) {
				am.animationDefines.clear();
				am.animationDefines = null;
			}
			if (am.animationCache != null) {
				am.animationCache.clear();
				am.animationCache = null;
			}
			if (am.loadedFiles != null) {
				am.loadedFiles.clear();
				am.loadedFiles = null;
			}

			instance = null;
		}
	}

	/**
	 * 动画定义，需使用固定格式的xml文件定义动画
	 * 
	 * @param xmlName
	 *            动画定义文件
	 */
	public static void loadAnimations(String xmlName) {
		AnimationManager am = getInstance();
		if (am.loadedFiles.contains(xmlName)) {
			// 已经加载过了，不再加载
			return;
		}
		// The name is recorded before the file is read, so if reading or parsing throws, a later
		// call with the same name still returns at once.
		am.loadedFiles.add(xmlName);
		String text = FileUtils.readFile(xmlName);
		XmlReader xmlReader = new XmlReader();
		XmlReader.Element root = xmlReader.parse(text);

		// Each child of the root is one animation; its own children are its frames, read in
		// document order.
		int childCount = root.getChildCount();
		AnimationDefine ad;
		for (int i = 0; i < childCount; i++) {
			XmlReader.Element child = root.getChild(i);
			ad = new AnimationDefine();

			String name = child.getAttribute("name");
			// name, frameDuration and each frame's index are required: the one-argument
			// getAttribute throws when the attribute is missing, and parseFloat or parseInt throw
			// on text that is not a number; the other attributes default to null.
			float frameDuration = Float.parseFloat(child.getAttribute("frameDuration"));
			String img = child.getAttribute("img", null);
			String playMode = child.getAttribute("playMode", null);

			String sizeX = child.getAttribute("sizeX", null);
			String sizeY = child.getAttribute("sizeY", null);
			String frameNum = child.getAttribute("frameNum", null);

			ad.name = name;
			ad.frameDuration = frameDuration;
			ad.img = img;
			ad.playMode = playMode;
			// The cell size is kept only when both sizeX and sizeY are given; with either missing,
			// buildFrames treats the definition as having no split image.
			if (StringUtils.isNotEmpty(sizeX) && StringUtils.isNotEmpty(sizeY)) {
				ad.sizeX = Integer.parseInt(sizeX);
				ad.sizeY = Integer.parseInt(sizeY);
			}
			if (StringUtils.isNotEmpty(frameNum)) {
				ad.frameNum = Integer.parseInt(frameNum);
			}

			AnimationFrame af;
			int frameCount = child.getChildCount();
			if (frameCount > 0) {
				ad.frames = new AnimationFrame[frameCount];
				for (int j = 0; j < frameCount; j++) {
					XmlReader.Element frameEle = child.getChild(j);
					af = new AnimationFrame();
					int index = Integer.parseInt(frameEle.getAttribute("index"));
					String value = frameEle.getAttribute("value", null);
					String frameImg = frameEle.getAttribute("img", null);
					af.index = index;
					af.value = value;
					af.img = frameImg;
					ad.frames[j] = af;
				}
			}
			// 定义后立即缓存
			am.animationDefines.put(ad.name, ad);
		}
	}

	/**
	 * Builds a definition's frame list in one of four ways: frames picked from the image split
	 * into sizeX by sizeY cells, the first frameNum cells, all cells, or, with no image or no cell
	 * size, each frame's own image.
	 */
	private static TextureRegion[] buildFrames(AnimationDefine ad) {
		TextureRegion[] regions = null;
		if (StringUtils.isNotEmpty(ad.img) && ad.sizeX != null && ad.sizeY != null) {
			TextureRegion[] regionsArray = ActorUtils.splitRegion(ad.img, ad.sizeX, ad.sizeY);
			AnimationFrame[] frames = ad.frames;
			if (frames != null) {
				// 如果定义了帧集合
				int maxIndex = frames[frames.length - 1].index;
				regions = new TextureRegion[maxIndex + 1];
				// Slots are filled from position 0 in list order, not at each frame's index; after
				// each frame its region is copied again for every index skipped before the next
				// frame, so indices 0, 2, 5 give six slots holding frame 0 twice, frame 2 three
				// times, then frame 5.
				int regionsIndex = 0;
				int currentIndex = 0;
				AnimationFrame af;
				TextureRegion tr;
				for (int i = 0; i < frames.length; i++) {
					af = frames[i];
					currentIndex = af.index;
					if (af.img != null) {
						// 如果帧指定了自己的图片，则使用它
						tr = ActorUtils.getRegion(af.img);
					} else {
						// value is a cell number into the split array, parsed as an integer, and
						// must be below the number of cells.
						tr = regionsArray[Integer.parseInt(af.value)];
					}
					// Each slot gets its own TextureRegion copy, so changing one slot's region
					// leaves the others unchanged.
					regions[regionsIndex++] = new TextureRegion(tr);
					if (i < frames.length - 1) {
						// 计算后面跳了多少帧，需要填补 currentIndex和下一个index的差值-1
						int nextIndex = frames[i + 1].index;
						for (int k = currentIndex + 1; k < nextIndex; k++) {
							regions[regionsIndex++] = new TextureRegion(tr);
						}
					}
				}

			} else if (ad.frameNum != null) {
				// 否则如果定义了帧数，则只取定义的数量
				int framesFinal = ad.frameNum;
				// Takes cells 0 to frameNum-1 of the split array; a frameNum larger than the cell
				// count throws ArrayIndexOutOfBoundsException.
				regions = new TextureRegion[framesFinal];
				for (int i = 0; i < framesFinal; i++) {
					regions[i] = regionsArray[i];
				}
			} else {
				// 否则返回全部
				regions = regionsArray;
			}
		} else {
			// 每帧使用各自指定的图片
			AnimationFrame[] frames = ad.frames;
			// This branch reads frames without a null check, so such a definition needs frame
			// elements, each with an img attribute.
			int maxIndex = frames[frames.length - 1].index;
			regions = new TextureRegion[maxIndex + 1];
			int regionsIndex = 0;
			int currentIndex = 0;
			AnimationFrame af;
			TextureRegion tr;
			for (int i = 0; i < frames.length; i++) {
				af = frames[i];
				currentIndex = af.index;
				tr = ActorUtils.getRegion(af.img);
				regions[regionsIndex++] = new TextureRegion(tr);
				if (i < frames.length - 1) {
					// 计算后面跳了多少帧，需要填补 currentIndex和下一个index的差值-1
					int nextIndex = frames[i + 1].index;
					for (int k = currentIndex + 1; k < nextIndex; k++) {
						regions[regionsIndex++] = new TextureRegion(tr);
					}
				}
			}
		}
		return regions;
	}

	/**
	 * 获取一个缓存的动画
	 * 
	 * @param name
	 *            动画id
	 */
	public static Animation getAnimation(String name) {
		AnimationManager am = getInstance();
		// Every caller asking for the same name gets the same Animation instance.
		Animation ani = am.animationCache.get(name);
		if (ani == null) {
			AnimationDefine ad = am.animationDefines.get(name);
			if (ad == null) {
				throw new RuntimeException("Animation is not define,name=" + name);
			}
			if (ad.regions == null) {
				ad.regions = buildFrames(ad);
			}
			// The Animation uses the same region array that createActor passes to its actors.
			ani = new Animation(ad.frameDuration, ad.regions);
			am.animationCache.put(name, ani);
		}
		return ani;
	}

	/**
	 * Creates the shared manager on first use or after dispose; this is the only synchronized
	 * method.
	 */
	private static synchronized AnimationManager getInstance() {
		if (instance == null) {
			instance = new AnimationManager();
		}
		return instance;
	}

	/**
	 * 建立一个不循环播放的动画actor，同createActor(String, boolean)
	 * 
	 * @param name
	 *            动画id
	 */
	public static AnimationActor createDefaultActor(String name) {
		return createActor(name, false);
	}

	/** One animation of the XML file; sizeX, sizeY and frameNum are null when not given. */
	private static final class AnimationDefine {
		String name, img, playMode;
		float frameDuration;
		Integer sizeX, sizeY, frameNum;
		AnimationFrame[] frames;
		/**
		 * Null until buildFrames first runs for this definition, then shared by every actor and
		 * Animation for this name.
		 */
		TextureRegion[] regions;
	}

	/** One frame element: its index, a cell number of the split image (value) or its own image. */
	private static final class AnimationFrame {
		int index;
		String value, img;
	}

}
