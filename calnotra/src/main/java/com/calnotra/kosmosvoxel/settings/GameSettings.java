/*
 * Loads the global settings on each construction from the internal file data/gameconfig.json with
 * libGDX Json, falling back to GlobalSettings.defaultSettings when the file is missing or fails to
 * parse.
 */
package com.calnotra.kosmosvoxel.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.SerializationException;
import com.calnotra.kosmosvoxel.debug.Debug;

public class GameSettings {

    private static final String LOCATION = "data/gameconfig.json";
    private static final String TERRAIN_TAG = "terrain";

    private Json json;
    /**
     * Static, so every GameSettings instance shares the same object and each load replaces it.
     */
    private static GlobalSettings settings;

    public GameSettings() {
        load();
    }

    private void load() {
        json = new Json(JsonWriter.OutputType.json);
        json.setElementType(GlobalSettings.class, TERRAIN_TAG, TerrainSettings.class);

        FileHandle fh = Gdx.files.internal(LOCATION);
        if (fh.exists()) {
            try {
                // Json builds the object with the no-arg constructor, so a file without a terrain
                // entry leaves terrain null and load/save off, unlike the defaults.
                settings = json.fromJson(GlobalSettings.class, fh);
            } catch (SerializationException e) {
                Debug.consoleException(e);

                settings = GlobalSettings.defaultSettings();
            }
        } else {
            settings = GlobalSettings.defaultSettings();
        }
    }

    public GlobalSettings getGlobalSettings() {
        return settings;
    }

    public TerrainSettings getTerrainSettings() {
        return settings.getTerrain();
    }

}
