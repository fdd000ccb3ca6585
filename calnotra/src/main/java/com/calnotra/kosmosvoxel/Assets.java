package com.calnotra.kosmosvoxel;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Locale;

/**
 * The game's one AssetManager. load only queues an asset; update or finishLoading loads the
 * queue, and get throws for an asset that is not loaded yet. Paths are internal files under data/.
 */
public class Assets {

	private static AssetManager assetManager;

	/**
	 * Creates the manager. Must run before any other method.
	 */
	public static void init() {
		assetManager = new AssetManager();
	}

	public static AssetManager getAssetManager() {
		return assetManager;
	}

	public static void load(Textures texture) {
		texture.load();
	}

	public static Texture get(Textures texture) {
		return texture.get();
	}

	public static void unload(Textures texture) {
		texture.unload();
	}

	/**
	 * Loads queued assets for about the given milliseconds. True once the whole queue is loaded.
	 */
	public static boolean update(int millis) {
		return assetManager.update(millis);
	}

	/**
	 * Blocks until the whole queue is loaded.
	 */
	public static void finishLoading() {
		assetManager.finishLoading();
	}

	public enum Textures {
		SPLASH("data/splash.png");

		private final String path;

		Textures(String path) {
			this.path = path;
		}

		public void load() { assetManager.load(path, Texture.class); }

		public void unload() { assetManager.unload(path); }

		public Texture get() { return assetManager.get(path, Texture.class); }
	}

	public enum Atlases {
		GUI("data/atlases/gui.atlas"),
		TERRAIN("data/atlases/terrain.atlas"),
		ITEMS("data/atlases/items.atlas");

		private final String path;

		Atlases(String path) {
			this.path = path;
		}

		public void load() { assetManager.load(path, TextureAtlas.class); }

		public void unload() { assetManager.unload(path); }

		public TextureAtlas get() { return assetManager.get(path, TextureAtlas.class); }
	}

	/**
	 * Named like CreatureType, which looks its model up with valueOf. Each model has the animations
	 * "Walk" and "Attack".
	 */
	public enum Models {
		KNIGHT("data/models/knight.g3dj"),
		ARCHER("data/models/archer.g3dj");

		private final String path;

		Models(String path) {
			this.path = path;
		}

		public void load() { assetManager.load(path, Model.class); }

		public void unload() { assetManager.unload(path); }

		public Model get() { return assetManager.get(path, Model.class); }
	}

	/**
	 * Atlas regions, each named in its atlas like the constant in lower case. All block regions
	 * are on the TERRAIN atlas's only page, the texture the terrain materials use.
	 */
	public enum Regions {
		CROSSHAIR(Atlases.GUI),
		BASE, DEFAULT, CS, SWI_BLUE, SWI_ORANGE,
		GRASS_T, GRASS_S, GRASS_B, ICEGRASS, SNOW_T, SNOW_S, SAND, ROCKY_SAND, STONES, STONES_GRASS,
		ROCK, ROCK_GOLD, STRAIN_T, STRAIN_S, BRICKS, ROOF, GLASS, TNT, LAVA, WATER, WATER_SIDE,
		ICE, ICE_SIDE, CACTUS_T, CACTUS_SH, CACTUS_SV, STRAW, TORCH, FLOWER_RED, FLOWER_YELLOW,
		MUSHROM_BROWN, MUSHROM_RED, LEAVES_GREEN, LEAVES_GREEN_DARK, LEAVES_GREEN_LIGHT,
		LEAVES_ORANGE, LEAVES_SNOW, DOOR_TOP, DOOR_BOTTOM, LIBRARY, LIBRARY_SIDE, WORKBENCH_TOP,
		WORKBENCH_SIDE, FURNACE_FRONT, FURNACE_SIDE, FURNACE_UPDOWN, CHEST_LEFT, CHEST_RIGHT,
		CHEST_SIDE,
		BATTERY_TOP, BATTERY_BOTTOM, BATTERY_SIDE, RESISTOR_SIDE, RESISTOR_TOPBOTTOM, SWITCH_ON,
		SWITCH_OFF, AND_GATE, OR_GATE, NOT_GATE, POWER_DIST_FRONT, POWER_DIST_LEFT, POWER_DIST_TOP;

		private final Atlases atlas;

		Regions() {
			this(Atlases.TERRAIN);
		}

		Regions(Atlases atlas) {
			this.atlas = atlas;
		}

		/**
		 * Looks the region up in its atlas, which must be loaded.
		 */
		public TextureRegion getRegion() {
			return atlas.get().findRegion(name().toLowerCase(Locale.ROOT));
		}

		/**
		 * A new drawable of the region on each call.
		 */
		public Drawable getDrawable() {
			return new TextureRegionDrawable(getRegion());
		}
	}
}
