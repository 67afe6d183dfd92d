/*
 * Starts the libGDX headless application only once per JVM and swaps in a GL20 built as a dynamic
 * proxy that answers every call with a plain value. With it, tests can build textures, fonts,
 * batches and stages without a display. init is synchronized and guarded by the static app, so
 * repeat calls from many tests return at once. Tests also call stub directly to get recording
 * fakes of other interfaces, such as Screen.
 */
package com.lorrolix.common;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.List;

/**
 * Test helper: starts libGDX's headless backend once per JVM and gives it a GL20 that does
 * nothing, so that textures, fonts, sprite batches and stages can be made without a display.
 */
public final class HeadlessGdx {
	private static HeadlessApplication app;

	public static synchronized void init() {
		if (app != null) {
			return;
		}
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// Preferences written during tests go to their own directory.
		config.preferencesDirectory = ".prefs-test/";
		app = new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		// Gdx.gl and Gdx.gl20 point to the same stub, which records no calls.
		Gdx.gl = Gdx.gl20 = stub(GL20.class, null);
	}

	/**
	 * An object of the interface type that records each call as "Type.method" in calls (when not
	 * null) and answers the return type's plain value: 0, false, "" or, for an interface, another
	 * such stub (e.g. Audio.newSound gives a recording Sound). Object ids (ints) are 1, so GL
	 * objects count as made; glGetError answers no error, glCheckFramebufferStatus
	 * complete, and the compile and link status queries success.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T stub(Class<T> type, final List<String> calls) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			String name = method.getName();
			if (calls != null) {
				calls.add(type.getSimpleName() + "." + name);
			}
			// Status queries for compile and link write 1 into the out buffer at index 0, so
			// shaders and programs count as built. These methods return void, so the call still
			// ends with null below.
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
				((IntBuffer) args[2]).put(0, 1);
			}
			Class<?> r = method.getReturnType();
			// Object methods are answered first so that stubs can be printed, hashed and compared:
			// equality is identity.
			if (name.equals("toString")) {
				return type.getSimpleName() + " stub";
			} else if (name.equals("hashCode")) {
				return System.identityHashCode(proxy);
			} else if (name.equals("equals")) {
				return proxy == args[0];
			} else if (r == int.class) {
				return name.equals("glGetError") ? 0
						: name.equals("glCheckFramebufferStatus") ? GL20.GL_FRAMEBUFFER_COMPLETE : 1;
			} else if (r == long.class) {
				return 0L;
			} else if (r == float.class) {
				return 0f;
			} else if (r == boolean.class) {
				return false;
			} else if (r == String.class) {
				return "";
			} else if (r.isInterface()) {
				return stub(r, calls);
			}
			// Any other return type, such as void, arrays or classes, gets null.
			return null;
		});
	}
}
