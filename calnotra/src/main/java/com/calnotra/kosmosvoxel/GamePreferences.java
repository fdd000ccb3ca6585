/*
 * Saves and loads one string in libGDX Preferences, Base64-encoded under a key derived from the
 * installation id. init() must run first, or saveData and getData find prefs null, and KEY must be
 * declared above PREFS_DATA.
 */
package com.calnotra.kosmosvoxel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;
import com.calnotra.kosmosvoxel.utils.Utils;

public class GamePreferences {

	public static final String KEY = Utils.swap(Utils.getInstallationId(), "-Preferences-");

	public static final String PREFS_NAME = "KosmosVoxel";

	private static Preferences prefs;

	public static void init() {
		prefs = Gdx.app.getPreferences(PREFS_NAME);
	}

	public static final String PREFS_DATA = Utils.encode("data", KEY).trim();

	// Save data to "Preferences"
	public static void saveData(String data) {
		prefs.putString(PREFS_DATA, Base64Coder.encodeString(data));
		prefs.flush();
	}

	public static String getData() {
		return Base64Coder.decodeString(prefs.getString(PREFS_DATA));
	}

}
