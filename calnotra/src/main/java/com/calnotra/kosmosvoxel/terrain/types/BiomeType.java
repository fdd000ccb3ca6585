/*
 * Lists the biome kinds, each with an inclusive temperature band, the block set used for its
 * blocks, a selection weight and tree and creature densities. getByTemperatureAndChance picks a
 * biome by weighted random choice among those enabled in ProceduralSettings whose band contains
 * the temperature.
 */
package com.calnotra.kosmosvoxel.terrain.types;

import com.calnotra.kosmosvoxel.settings.ProceduralSettings;
import com.calnotra.kosmosvoxel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public enum BiomeType {

    SNOW(0.0f, 25.0f, BlocksSet.SNOW_SET, 100.0f,3.0f, 1.0f),
    COLD(25.0f, 50.0f, BlocksSet.COLD_SET, 100.0f,4.0f, 1.0f),
    GRASS(50.0f, 75.0f, BlocksSet.GRASS_SET, 40.0f, 25.0f, 1.0f),
    FORREST(50.0f, 75.0f, BlocksSet.GRASS_SET, 60.0f, 85.0f, 3.0f),
    DESERT(75.0f, 100.0f, BlocksSet.DESERT_SET, 100.0f, 10.0f, 1.0f),
    ;

    private final float temperatureFrom; //theese both are the starting/end temperature on the board (between 0 and 100)
    private final float temperatureTo;
    private final BlocksSet blocksSet;
    /**
     * Relative weight in getByTemperatureAndChance, not a percentage; weights of matching biomes
     * are summed.
     */
    private final float chance;
    private final float treeDensity;
    private final float creatureDensity;

    BiomeType(float temperatureFrom, float temperatureTo, BlocksSet blocksSet, float chance, float treeDensity, float creatureDensity) {
        this.temperatureFrom = temperatureFrom;
        this.temperatureTo = temperatureTo;
        this.blocksSet = blocksSet;
        this.chance = chance;
        this.treeDensity = treeDensity;
        this.creatureDensity = creatureDensity;
    }

    public float getTemperatureFrom() {
        return temperatureFrom;
    }

    public float getTemperatureTo() {
        return temperatureTo;
    }

    public float getTreeDensity() {
        return treeDensity;
    }

    public BlocksSet getBlocksSet() {
        return blocksSet;
    }

    /**
     * Bands overlap at their edges, so temperature 50 matches COLD, GRASS and FORREST for a total
     * weight of 200; with a custom setting every enabled biome matches whatever the temperature.
     */
    public static BiomeType getByTemperatureAndChance(int temperature) {
        List<BiomeType> availableBiome = new ArrayList<>();
        float maxChance = 0;
        for (int i = 0; i < values().length; i++) {
            BiomeType biomeType = values()[i];
            if(ProceduralSettings.isIce() || biomeType != SNOW)
                if(ProceduralSettings.isCold() || biomeType != COLD)
                    if(ProceduralSettings.isForrest() || biomeType != FORREST)
                        if(ProceduralSettings.isGrass() || biomeType != GRASS)
                            if(ProceduralSettings.isDesert() || biomeType != DESERT)
                                if(temperature >= biomeType.temperatureFrom && temperature <= biomeType.temperatureTo || ProceduralSettings.isCustomSetting()) {
                                    availableBiome.add(biomeType);
                                    maxChance += biomeType.chance;
                                }
        }

        // Draws from Utils.randomRange over the summed weights; if nothing matched, maxChance
        // stays 0.
        float r = Utils.randomRange(0, maxChance);

        float chanceTo = 0;

        // Each biome owns the interval (chanceFrom, chanceTo]; at temperature 60 with all enabled,
        // GRASS gets (0, 40] and FORREST (40, 100], so r = 70 picks FORREST.
        for (BiomeType biomeType : availableBiome) {
            // Repeats the enable checks from the first loop.
            if(!(!ProceduralSettings.isIce() && biomeType == SNOW))
                if(!(!ProceduralSettings.isCold() && biomeType == COLD))
                    if(!(!ProceduralSettings.isForrest() && biomeType == FORREST))
                        if(!(!ProceduralSettings.isGrass() && biomeType == GRASS))
                            if(!(!ProceduralSettings.isDesert() && biomeType == DESERT)) {
                                float chanceFrom = chanceTo;
                                chanceTo += biomeType.chance;

                                if(r <= chanceTo && r > chanceFrom)
                                    return biomeType;
                            }
        }
        // Reached when no biome matched or r is exactly 0, which lies in no half-open interval.
        return GRASS;
    }

    public boolean isFrozen() {
        // Of the listed constants, only SNOW starts below 25.
        return getTemperatureFrom() < 25;
    }

    public float getCreatureDensity() {
        return creatureDensity;
    }
}
