/*
 * Stand-in, not the real JOGL backend: no registry serves libGDX's JOGL/NEWT backend for
 * libGDX 1.11. It holds only the settings DesktopLauncherJogl sets; JoglNewtApplication hands
 * them on to the LWJGL backend.
 */
package com.badlogic.gdx.backends.jogamp;

public class JoglNewtApplicationConfiguration {
	public int width = 640;
	public int height = 480;
	public boolean useGL30;
	public boolean vSyncEnabled = true;
	public int backgroundFPS = 60;
	public int foregroundFPS = 60;
}
