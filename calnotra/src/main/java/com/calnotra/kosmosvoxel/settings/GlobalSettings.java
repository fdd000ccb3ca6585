/*
 * Holds the terrain settings and the chunk load/save flag; defaultSettings fills in default
 * terrain and enables load/save, whereas the bare constructor, used when reading JSON, leaves
 * terrain null and the flag false.
 */
package com.calnotra.kosmosvoxel.settings;

public class GlobalSettings {

    private TerrainSettings terrain;

    private boolean loadSaveChunks;

    public GlobalSettings() {
    }

    public static GlobalSettings defaultSettings() {
        GlobalSettings s = new GlobalSettings();
        s.setTerrain(TerrainSettings.defaultSettings());

        s.setLoadSaveEnabled(true);

        return s;
    }

    public TerrainSettings getTerrain() {
        return terrain;
    }

    public void setTerrain(TerrainSettings terrain) {
        this.terrain = terrain;
    }

    public void setLoadSaveEnabled(boolean enabled) {
        loadSaveChunks = enabled;
    }

    public boolean isLoadSaveEnabled() {
        return loadSaveChunks;
    }

}
