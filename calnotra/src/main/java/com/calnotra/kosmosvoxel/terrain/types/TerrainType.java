/*
 * Each constant carries a whole-number weight, plus four float values and an int that callers read
 * through plain getters. getByChance picks a constant in proportion to its weight, or returns
 * NORMAL whenever ProceduralSettings.isTerrainType() is false.
 */
package com.calnotra.kosmosvoxel.terrain.types;

import com.calnotra.kosmosvoxel.settings.ProceduralSettings;
import com.calnotra.kosmosvoxel.utils.Utils;

public enum TerrainType {

    NORMAL(40, 0.3f, 0.005f, 0.3f, 3),
    SMOOTH_MOUNTAINS(8f, 0.003f, 0.01f, 0.3f, 3),
    LOT_MOUNTAINS(8, 1f, 0.02f, 3f, 1),
    PLAIN(8, 0.05f, 0.003f, 0.3f, 3),
    FLOATING_ISLANDS(2, 0.01f, 0.035f, 0.3f, 3),
    MINIMUM_VALUES(0, 0.01f, 0.005f, 0.3f, 3),
    MAXIMUM_VALUES(0, 0.05f, 0.035f, 0.9f, 4);

    private final float chance;
    private final float persistance;
    private final float frequency;
    private final float power;
    private final int octaves;

    private TerrainType(float chance, float persistance, float frequency, float power, int octaves) {
        this.chance = chance;
        this.persistance = persistance;
        this.frequency = frequency;
        this.power = power;
        this.octaves = octaves;
    }

    public float getChance() {
        return chance;
    }

    public static TerrainType getByChance() {
        // This early return draws no number from the shared MainClass.random generator, so later
        // random draws follow a different sequence than when the setting is on.
        if (!ProceduralSettings.isTerrainType()) {
            return NORMAL;
        }

        // The compound += casts each float weight to int, which loses nothing here because every
        // weight is a whole number.
        int maxChance = 0;
        for (int i = 0; i < TerrainType.values().length; i++) {
            maxChance += TerrainType.values()[i].getChance();
        }

        // Weights sum to 66, and the int overload returns 1..66 inclusive. The bands are (0,40]
        // NORMAL, (40,48] SMOOTH_MOUNTAINS, (48,56] LOT_MOUNTAINS, (56,64] PLAIN and (64,66]
        // FLOATING_ISLANDS. The two zero-weight constants have empty bands and are never returned,
        // and because r never exceeds the total, the loop always breaks.
        int r = Utils.randomRange(1, maxChance);

        int chanceTo = 0;
        int chanceFrom = 0;
        int i = 0;

        for (i = 0; i < TerrainType.values().length; i++) {
            chanceFrom = chanceTo;
            chanceTo += TerrainType.values()[i].getChance();

            if (r <= chanceTo && r > chanceFrom) {
                break;
            }
        }
        return TerrainType.values()[i];
    }

    public float getPersistance() {
        return persistance;
    }

    public float getFrequency() {
        return frequency;
    }

    public float getPower() {
        return power;
    }

    public int getOctaves() {
        return octaves;
    }
}
