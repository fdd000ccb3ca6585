/*
 * Stand-in, not the real JOGL backend: no registry serves libGDX's JOGL/NEWT backend for
 * libGDX 1.11. It opens the window through the served LWJGL backend with the same settings.
 */
package com.badlogic.gdx.backends.jogamp;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class JoglNewtApplication extends LwjglApplication {

	public JoglNewtApplication(ApplicationListener listener, JoglNewtApplicationConfiguration config) {
		super(listener, toLwjgl(config));
	}

	private static LwjglApplicationConfiguration toLwjgl(JoglNewtApplicationConfiguration config) {
		LwjglApplicationConfiguration lwjgl = new LwjglApplicationConfiguration();
		lwjgl.width = config.width;
		lwjgl.height = config.height;
		lwjgl.useGL30 = config.useGL30;
		lwjgl.vSyncEnabled = config.vSyncEnabled;
		lwjgl.backgroundFPS = config.backgroundFPS;
		lwjgl.foregroundFPS = config.foregroundFPS;
		return lwjgl;
	}
}
