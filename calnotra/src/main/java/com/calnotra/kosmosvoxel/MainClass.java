/*
 * Sets up the libGDX application. create() builds the shared renderers and preferences, loads the
 * splash texture synchronously, initializes physics, registers the world and loads the systems
 * before it shows the splash screen. setScreen(Screen, boolean) replaces the stock screen switch
 * and lets the caller choose whether the old screen is disposed.
 */
package com.calnotra.kosmosvoxel;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.calnotra.kosmosvoxel.entityframework.SystemLoader;
import com.calnotra.kosmosvoxel.map.World;
import com.calnotra.kosmosvoxel.physics.Physics;
import com.calnotra.kosmosvoxel.screen.SplashScreen;

import java.util.Random;

public class MainClass extends Game {

	public static SpriteBatch batch;
	public static ShapeRenderer shapeRenderer;
	public static Random random;
	public static int VIRTUAL_WIDTH = 1280;
	public static int VIRTUAL_HEIGHT = 720;

	@Override
	public void create() {
		// Keep the system back key from being handled by the platform
		Gdx.input.setCatchBackKey(true);

		GamePreferences.init();

		batch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		// Seeded from the clock, so each run draws a different sequence.
		random = new Random(System.currentTimeMillis());

		Assets.init();

		// Must follow Assets.init(), because it hands Texture the asset manager created there.
		Texture.setAssetManager(Assets.getAssetManager());

		Assets.load(Assets.Textures.SPLASH);
		// Blocks until the queued splash texture has loaded.
		Assets.finishLoading();

		// Physics is initialized before the world is created and registered, and the world is
		// registered before the systems load.
		Physics.init();
		
		GameFactory.register(new World(GameFactory.getSettings().getGlobalSettings()));
		
		new SystemLoader().load();

		setScreen(new SplashScreen(this), false);
	}

	/**
	 * Runs on the normal exit (window closed): saves the chunks still loaded.
	 */
	@Override
	public void dispose() {
		super.dispose();
		GameFactory.getWorld().save();
	}

	@Override
	@Deprecated
	public void setScreen(Screen screen) {
		// The one-argument form never disposes the previous screen.
		setScreen(screen, false);
	}

	public void setScreen(Screen screen, boolean disposeCurrent) {
		Screen old = getScreen();

		if (this.screen != null)
			this.screen.hide();
		this.screen = screen;
		if (this.screen != null) {
			this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			this.screen.show();
		}

		if (disposeCurrent && old != null) {
			// The old screen is disposed only after the new one has been shown, so it is hidden
			// first and is never disposed while it is still current.
			old.dispose();
		}
	}

}
