/*
 * Drives the game as the libGDX application listener. create() sets the 720x1280 design size,
 * builds every screen once, publishes itself through GameHolder and opens the splash screen.
 * Screens reach it through GameHolder and call setScreenWithTransition, which stages the target in
 * nextScreen. While nextScreen is non-null, render() draws the outgoing and incoming screens into
 * two offscreen frame buffers and lets the TransitionEffect blend them until its duration elapses,
 * then swaps nextScreen into currentScreen. Pause, resume and resize are passed on to whichever
 * screens are held.
 */
package com.elnevex.match3;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.font.FontManager;
import com.lorrolix.common.font.FontStyle;
import com.lorrolix.common.scene2d.cache.SceneCache;
import com.lorrolix.common.scene2d.ui.screens.transition.TransitionEffect;
import com.lorrolix.common.uiediter.ActionFactory;
import com.lorrolix.common.uiediter.DebugActionFactory;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.Box2dHelper;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.ResourceManager;
import com.lorrolix.common.utils.SkeletonPools;
import com.elnevex.match3.leaderboard.GameScreen;
import com.elnevex.match3.leaderboard.LatestChatScreen;
import com.elnevex.match3.leaderboard.LeaderboardScreen;
import com.elnevex.match3.leaderboard.LevelSelectScreen;
import com.elnevex.match3.leaderboard.LoadingScreen;
import com.elnevex.match3.leaderboard.LoginScreen;
import com.elnevex.match3.leaderboard.ShopScreen;
import com.elnevex.match3.leaderboard.SplashScreen;

/**
 * 游戏类
 * */
public final class MainGame implements ApplicationListener {
	/** 游戏的初始化标志 */
	private boolean initialized;

	private Screen currentScreen;
	private Screen nextScreen;

	private FrameBuffer currentBuffer;
	private FrameBuffer nextBuffer;
	private SpriteBatch batch;
	private float transitionTime;
	private TransitionEffect transition;

	public SplashScreen splashScreen;
	public LoadingScreen loadingScreen;
	
	public LeaderboardScreen rankingScreen;
	public LatestChatScreen latestChatScreen;
	public LoginScreen loginScreen;
	public LevelSelectScreen levelSelectScreen;
	
	public GameScreen gameScreen;
	public ShopScreen shopScreen;

	/** 切换场景 */
	public final void setScreen(final Screen screen) {
		// A null effect gives a duration of 0 in render(), so the swap happens on the next frame
		// without any blending.
		setScreenWithTransition(screen, null);
	}

	/** 切换场景（带过渡效果） */
	public final void setScreenWithTransition(final Screen screen,
			final TransitionEffect effect) {
		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();
		// The two frame buffers and the batch are created on the first switch, sized to the window
		// at that moment.
		if (!initialized) {
			currentBuffer = new FrameBuffer(Pixmap.Format.RGB888, width, height, false);
			nextBuffer = new FrameBuffer(Pixmap.Format.RGB888, width, height, false);
			batch = new SpriteBatch();
			initialized = true;
		}
		this.nextScreen = screen;
		// The incoming screen is shown, sized and rendered once with a zero delta so it has
		// content before the first blended frame. It is then paused until render() resumes it at
		// the end of the transition.
		this.nextScreen.show();
		this.nextScreen.resize(width, height);
		this.nextScreen.render(0);
		// The outgoing screen is only paused here. hide() is called when the swap completes, and
		// is skipped when a screen transitions to itself.
		if (this.currentScreen != null && this.currentScreen != this.nextScreen) {
			this.currentScreen.pause();
		}
		this.nextScreen.pause();
		this.transition = effect;
		// Resetting the clock restarts progress even if a previous transition was still running.
		this.transitionTime = 0;
	}

	@Override
	public final void create() {
		GameConfig.designWidth = 720;
		GameConfig.designHeight = 1280;
		GameConfig.gameName = GameConstants.appName;
		FontManager.registerStyle("size30_bold", new FontStyle(Color.WHITE, Color.WHITE));
		splashScreen = new SplashScreen();
		loadingScreen = new LoadingScreen();
		loginScreen = new LoginScreen();
		levelSelectScreen = new LevelSelectScreen();
		rankingScreen = new LeaderboardScreen();
		latestChatScreen = new LatestChatScreen();
		gameScreen = new GameScreen();
		shopScreen = new ShopScreen();

		GameHolder.setGame(this);
		setScreenWithTransition(splashScreen, null);
	}

	@Override
	public final void dispose() {
		Gdx.app.log(GameConstants.appName, "MainGame.dispose()");

		// Shared managers are released first, then the screens, then the transition buffers and
		// batch if a switch ever created them.
		ResourceManager.getInstance().dispose();
		AnimationManager.dispose();
		if (GameConfig.debugMode) {
			DebugActionFactory.dispose();
		} else {
			ActionFactory.dispose();
		}
		Box2dHelper.dispose();
		SceneCache.dispose();
		SkeletonPools.dispose();
		FontManager.dispose();

		loginScreen.dispose();
		rankingScreen.dispose();
		latestChatScreen.dispose();
		gameScreen.dispose();
		shopScreen.dispose();
		// The buffers exist only after the first setScreenWithTransition call. Resetting
		// initialized lets a later switch create them again.
		if (this.initialized) {
			this.currentBuffer.dispose();
			this.currentScreen = null;
			this.nextBuffer.dispose();
			this.nextScreen = null;
			this.batch.dispose();

			this.initialized = false;
		}
	}

	@Override
	public final void pause() {
		if (this.currentScreen != null) {
			this.currentScreen.pause();
		}
	}

	@Override
	public final void render() {
		// The frame delta is capped at 1/60 s, so after a 0.5 s stall the screens and the
		// transition advance by at most about 0.0167 s in one frame.
		float deltaTime = Math.min(Gdx.graphics.getDeltaTime(), 1 / 60f);
		if (this.nextScreen == null) {
			if (this.currentScreen != null) {
				this.currentScreen.render(deltaTime);
			}
		} else {
			float duration = 0;
			if (transition != null) {
				duration = transition.getDuration();
			}
			// transitionTime is clamped to the duration. With a 0.5 s effect, 0.25 s in gives
			// alpha 0.5, and reaching 0.5 s falls through to the swap branch.
			this.transitionTime = Math.min(this.transitionTime + deltaTime,
					duration);
			// Each screen is rendered with the real delta into its own buffer, and the effect
			// receives the two color textures plus progress.
			if (this.transition != null && !(transitionTime >= duration)) {
				this.currentBuffer.begin();
				if (this.currentScreen != null) {
					this.currentScreen.render(deltaTime);
				}
				this.currentBuffer.end();
				this.nextBuffer.begin();
				this.nextScreen.render(deltaTime);
				this.nextBuffer.end();
				float alpha = this.transitionTime / duration;
				this.transition.render(this.batch,
						this.currentBuffer.getColorBufferTexture(),
						this.nextBuffer.getColorBufferTexture(), alpha);
			} else {
				// Swap: hide the old screen and resume the new one. Then clear nextScreen and
				// transition so later frames take the plain render path.
				if (this.currentScreen != null
						&& this.currentScreen != this.nextScreen) {
					this.currentScreen.hide();
				}
				this.nextScreen.resume();
				this.currentScreen = this.nextScreen;
				this.nextScreen = null;
				this.transition = null;
			}
		}
	}

	@Override
	public final void resize(final int width, final int height) {
		if (this.currentScreen != null) {
			this.currentScreen.resize(width, height);
		}
		if (this.nextScreen != null) {
			this.nextScreen.resize(width, height);
		}
	}

	@Override
	public final void resume() {
		if (this.currentScreen != null) {
			this.currentScreen.resume();
		}
	}
}
