/*
 * Loads the game screen's three texture atlases and two models through Assets, and unloadAssets()
 * releases the same five.
 */
package com.calnotra.kosmosvoxel;

public class Loader {

	public static void loadGameScreenAssets() {
		Assets.Atlases.GUI.load();
		Assets.Atlases.TERRAIN.load();
		Assets.Atlases.ITEMS.load();
		
		Assets.Models.KNIGHT.load();
		Assets.Models.ARCHER.load();
	}
	
	public static void unloadAssets() {
		Assets.Atlases.GUI.unload();
		Assets.Atlases.TERRAIN.unload();
		Assets.Atlases.ITEMS.unload();
		
		Assets.Models.KNIGHT.unload();
		Assets.Models.ARCHER.unload();
	}

}
