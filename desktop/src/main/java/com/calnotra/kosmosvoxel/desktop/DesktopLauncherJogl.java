/*
 * Launches the same MainClass through the JOGL NEWT backend instead of LWJGL, with the same window
 * size, vsync and frame-rate settings as the LWJGL launcher.
 */
package com.calnotra.kosmosvoxel.desktop;

import com.badlogic.gdx.backends.jogamp.JoglNewtApplication;
import com.badlogic.gdx.backends.jogamp.JoglNewtApplicationConfiguration;
import com.calnotra.kosmosvoxel.MainClass;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public class DesktopLauncherJogl {
        public static void main (String[] arg) {
            JoglNewtApplicationConfiguration config = new JoglNewtApplicationConfiguration();

            Rectangle sizes = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds();
            // With 2560x1440 bounds this gives a 2460x1290 window, which leaves room for window
            // decorations and taskbars.
            config.width = sizes.width-100;
            config.height = sizes.height-150;
            config.useGL30 = false;
            config.vSyncEnabled = true;
            config.backgroundFPS = 0;
            config.foregroundFPS = 0;


            // The backend takes over from here and runs the game using this configuration.
            new JoglNewtApplication(new MainClass(), config);
        }
}
