package com.calnotra.kosmosvoxel;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.calnotra.kosmosvoxel.block.BasicBlockBundle;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Random;

/**
 * Headless libGDX for tests: a GL20 double that does nothing but reports every shader as compiled,
 * every program as linked and 16 texture units, so classes that build a SpriteBatch, ShaderProgram
 * or ModelBatch can run.
 */
public final class TestGdx {
	private static boolean started;

	public static synchronized void start() {
		if (started) return;
		started = true;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
			String name = method.getName();
			if ((name.equals("glGetShaderiv") && (int) args[1] == GL20.GL_COMPILE_STATUS)
					|| (name.equals("glGetProgramiv") && (int) args[1] == GL20.GL_LINK_STATUS)) {
				((IntBuffer) args[2]).put(0, 1);
			}
			if (name.equals("glGetIntegerv") && (int) args[0] == GL20.GL_MAX_TEXTURE_IMAGE_UNITS) ((IntBuffer) args[1]).put(0, 16);
			Class<?> type = method.getReturnType();
			if (type == String.class) return "";
			if (type == boolean.class) return false;
			if (type == int.class) return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
			if (type == float.class) return 0f;
			return null;
		});
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		MainClass.random = new Random(42);
	}

	/**
	 * Starts headless libGDX, loads the terrain atlas through the game's asset manager and registers
	 * the basic blocks, as the game does before a world exists.
	 */
	public static void startWithBlocks() {
		start();
		Assets.init();
		Texture.setAssetManager(Assets.getAssetManager());
		Assets.Atlases.TERRAIN.load();
		Assets.finishLoading();
		new BasicBlockBundle().initBlocks();
	}
}
