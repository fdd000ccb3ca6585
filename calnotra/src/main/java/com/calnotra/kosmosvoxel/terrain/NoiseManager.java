/*
 * Owns five Noise generators, each built from a NoiseParameters constant, and turns world
 * coordinates into terrain height, temperature and humidity values. Temperature and humidity get a
 * small jitter from the random generator. Both getHeight overloads reconfigure the shared
 * terrainNoise before sampling it, so its parameters reflect the last call.
 */
package com.calnotra.kosmosvoxel.terrain;

import com.calnotra.kosmosvoxel.settings.ProceduralSettings;
import com.calnotra.kosmosvoxel.terrain.types.NoiseParameters;
import com.calnotra.kosmosvoxel.terrain.types.TerrainType;

public class NoiseManager {

    public Noise terrainNoise;
    private Noise temperatureNoise;
    private Noise humidityNoise;
    private Noise terrainParametersNoise;
    private Noise randomNoise;

    private int seed;


    public NoiseManager(int seed) {
        this.seed = seed;
        // Seeds come from integer division: seed 7 gives 7, 3, 2, 1 and 1; the terrain-type and
        // random generators share a seed but differ in parameters.
        terrainNoise = new Noise(NoiseParameters.TERRAIN, seed);
        temperatureNoise = new Noise(NoiseParameters.TEMPERATURE, seed / 2);
        humidityNoise = new Noise(NoiseParameters.HUMIDITY, seed / 3);
        terrainParametersNoise = new Noise(NoiseParameters.TERRAIN_TYPE, seed / 4);
        randomNoise = new Noise(NoiseParameters.RANDOM, seed / 4);
    }

    public int getTemperature(int x, int y) {
        return temperatureNoise.get2DValue(x, y) + randomOffset(x, y);
    }

    private int randomOffset(int x, int y) {
        int rand = randomNoise.get2DValue(x, y);
        int randOffset = 0;
        // The second test wins on multiples of 12: rand 9 gives 1, 8 or 12 gives -1, 5 gives 0.
        if(rand % 3 == 0) randOffset = 1; //picks the randOffset up or down
        if(rand % 4 == 0) randOffset = -1;
        return randOffset;
    }

    public int getHeight(int x, int y, int z, TerrainType terrainType) {
        // Chooses the parameter source from settings; either way terrainNoise keeps them after
        // return.
        if(ProceduralSettings.isTerrainType())
            terrainNoise.setParametersByTerrainType(terrainType);
        else {
            terrainNoise.setParametrByCustomSettings();
        }

        return terrainNoise.get3DValue(x, y, z);
    }

    /**
     * Sets terrainNoise's parameters between MINIMUM_VALUES and MAXIMUM_VALUES by the terrain type
     * noise at x, z, then samples it; like the overload above, they persist for later samples.
     */
    public int getHeight(int x, int y, int z) {
        int value = terrainParametersNoise.get2DValue(x, z);

        // Spans between the maximum and minimum terrain presets.
        float persistance = TerrainType.MAXIMUM_VALUES.getPersistance() - TerrainType.MINIMUM_VALUES.getPersistance();
        float frequency = TerrainType.MAXIMUM_VALUES.getFrequency() - TerrainType.MINIMUM_VALUES.getFrequency();
        float power = TerrainType.MAXIMUM_VALUES.getPower() - TerrainType.MINIMUM_VALUES.getPower();
        int octaves = TerrainType.MAXIMUM_VALUES.getOctaves() - TerrainType.MINIMUM_VALUES.getOctaves();

        // Linear blend: min + (max - min) * value / 400 with TERRAIN_TYPE's high of 400, so value
        // 200 lands halfway.
        persistance = persistance / NoiseParameters.TERRAIN_TYPE.getHigh() * value + TerrainType.MINIMUM_VALUES.getPersistance();
        frequency = frequency / NoiseParameters.TERRAIN_TYPE.getHigh() * value + TerrainType.MINIMUM_VALUES.getFrequency();
        power = power / NoiseParameters.TERRAIN_TYPE.getHigh() * value + TerrainType.MINIMUM_VALUES.getPower();
        // Octaves are truncated: a span of 4 with value 300 gives min + 3.
        octaves = (int) (octaves / NoiseParameters.TERRAIN_TYPE.getHigh() * value + TerrainType.MINIMUM_VALUES.getOctaves());

        terrainNoise.setParameters(persistance, frequency, power, octaves);
        return terrainNoise.get3DValue(x, y, z);
    }

    public int getHumidity(int x, int y) {
        // Uses the same randomOffset as getTemperature, so at a given point both shift by the same
        // amount.
        return humidityNoise.get2DValue(x, y) + randomOffset(x, y);
    }

    public int getRandomByNoise(int x, int y) {
        return randomNoise.get2DValue(x, y);
    }
}
