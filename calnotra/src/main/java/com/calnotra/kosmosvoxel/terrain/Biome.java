/*
 * Pairs a BiomeType with a TerrainType and picks a block id from the biome's block set, after
 * rescaling the input temperature into that biome's band.
 */
package com.calnotra.kosmosvoxel.terrain;

import com.calnotra.kosmosvoxel.terrain.types.BiomeType;
import com.calnotra.kosmosvoxel.terrain.types.TerrainType;

public class Biome {

    private final BiomeType biomeType;
    private final TerrainType terrainType;

    public Biome(BiomeType biomeType, TerrainType terrainType) {
        this.biomeType = biomeType;
        this.terrainType = terrainType;
    }

    public BiomeType getBiomeType() {
        return biomeType;
    }

    public TerrainType getTerrainType() {
        return terrainType;
    }

    public byte getBlockByTemperatureAndHeight(int temperature, int height) {
        float p = biomeType.getTemperatureTo() / 25f;
        // Maps temperature 0..100 onto [temperatureTo - 25, temperatureTo]; for GRASS (to 75), 60
        // gives 60 / 4 + 25 * (3 - 1) = 65.
        float newTemperature = (temperature / 4f) + 25 * (p - 1);
        return biomeType.getBlocksSet().getBlock((int) newTemperature, height);
    }

}
