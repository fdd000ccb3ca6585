/*
 * Launches MainClass through the LWJGL desktop backend, with the window sized from the default
 * screen's bounds and vsync on.
 */
package com.calnotra.kosmosvoxel.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.calnotra.kosmosvoxel.MainClass;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public class DesktopLauncher {
	public static void main (String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();

		Rectangle sizes = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds();
		// The margins keep the window smaller than the screen; for example, 1920x1080 bounds give
		// an 1820x930 window.
		config.width = sizes.width-100;
		config.height = sizes.height-150;
		config.useGL30 = false;
		config.vSyncEnabled = true;
		// A value of 0 lets the loop run without sleeping, leaving vsync as the only pacing.
		config.backgroundFPS = 0;
		config.foregroundFPS = 0;


		new LwjglApplication(new MainClass(), config);
	}
}
