/*
 * Decides which block sits at a world position from noise, biome and the active terrain settings,
 * and is the shared entry point that the tree and river generators also probe. reloadSettings
 * copies the settings into static fields, seeds the Voronoi biome map and initialises buildings.
 * It must run with non-null settings before generateBlock, which reads SETTINGS without a check.
 * generateBlock can first let the tree and river generators fill the region around the column,
 * then applies the first matching rule: flat world, single-material world, humidity-based,
 * biome-based with optional creatures, or plain height.
 */
package com.calnotra.kosmosvoxel.map.generators;

import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.settings.ProceduralSettings;
import com.calnotra.kosmosvoxel.settings.TerrainSettings;
import com.calnotra.kosmosvoxel.terrain.Biome;
import com.calnotra.kosmosvoxel.terrain.NoiseManager;
import com.calnotra.kosmosvoxel.terrain.Voronoi;

public class TerrainGenerator {

    private static final float LOW = 0.0f;
    private static final float HIGH = 63.0f;

    private static float PERSISTANCE = 0.3f;
    private static float FREQUENCY = 0.005f;
    private static float POWER = 0.3f;

    private static int OCTAVES = 3;

    public static float THRESHOLD = 0.2f;

    private static TerrainSettings SETTINGS;

    public static void init(TerrainSettings settings) {
        reloadSettings(settings);
    }

    /**
     * Null settings are ignored, keeping every earlier value and the current seed.
     */
    public static void reloadSettings(TerrainSettings settings) {

        if (settings == null) {
            return;
        }

        PERSISTANCE = settings.getPersistance();
        FREQUENCY = settings.getFrequency();
        POWER = settings.getPower();
        OCTAVES = settings.getOctaves();
        THRESHOLD = settings.getThreshold();

        SETTINGS = settings;

        int seed;

        // a negative seed means a random one
        if (settings.getSeed() < 0) {
            // intValue keeps only the low 32 bits of the nanosecond clock, so the seed varies per
            // run and may itself be negative.
            seed = new Long(System.nanoTime()).intValue();
        } else {
            seed = settings.getSeed();
        }

        Voronoi.setSeed(seed);

        BuildingGenerator.init();
    }

    public static Block generateBlock(float x, float y, float z) {
        return generateBlock(x, y, z, true);
    }

    /**
     * With useGenerators false, no tree or river region is started; both generators pass false
     * when probing terrain, so a probe never triggers more generation.
     */
    public static Block generateBlock(float x, float y, float z, boolean useGenerators) {

        if (useGenerators) {
            TreeGenerator.tryGenerateTrees(x, z);
            RiverGenerator.tryGenerateRivers(x, z);
        }

        NoiseManager noiseManager = GameFactory.getNoiseManager();

        int intX = (int) x;
        int intZ = (int) z;
        int intY = (int) y;

        int temperature = 0;
        float height = 0;
        Biome biome = null;
        int humidity = 0;

        // In humidity mode biome stays null and height is taken without a terrain type.
        if (ProceduralSettings.isHumidity()) {
            humidity = noiseManager.getHumidity(intX, intZ);
            temperature = noiseManager.getTemperature(intX, intZ);
            height = noiseManager.getHeight(intX, intY, intZ);
        } else {
            int biomeId = Voronoi.getBiome(intX, intZ);
            biome = BiomeGenerator.getBiome(biomeId);
            temperature = noiseManager.getTemperature(intX, intZ);
            height = noiseManager.getHeight(intX, intY, intZ, biome.getTerrainType());
        }

        // Flat world: only y exactly 0 gets the material, and every other height is air whatever
        // the noise says.
        if (SETTINGS.isFlat()) {
            return y == 0 ? BlockTypes.getBlockById((byte) SETTINGS.getMadeFromBlockId()) : BlockTypes.getBlockById(AirBlock.ID);
        }

        // A positive material id gives a single-material world: with height 40.7, y 40 is material
        // and y 41 is air.
        if (SETTINGS.getMadeFromBlockId() > 0) {
            return y > height ? BlockTypes.getBlockById(AirBlock.ID) : BlockTypes.getBlockById((byte) SETTINGS.getMadeFromBlockId());
        }

        if (ProceduralSettings.isHumidity()) {
            return BlockTypes.getBlockByTemperatureAndHumidity(x, y, z, height, temperature, humidity);
        } else if (ProceduralSettings.isBiomes()) {

            Block block = BlockTypes.getBlockByHeightAndTemperature(x, y, z, height, temperature, biome, useGenerators);

            // The block one above is computed with the same height and temperature, so the
            // creature generator sees the pair at this surface; with creatures off,
            // ModelGenerator.clear runs on every call in this branch.
            if (ProceduralSettings.isCreatures()) {

                Block upperBlock = BlockTypes.getBlockByHeightAndTemperature(x, y + 1, z, height, temperature, biome, useGenerators);
                if (block != null && upperBlock != null && biome != null) {
                    ModelGenerator.generateCreature(block.getId(), upperBlock.getId(), biome.getBiomeType(), x, y, z);
                }
            } else {
                ModelGenerator.clear();
            }

            return block;
        }

        // Used only when neither humidity nor biome generation is enabled.
        return BlockTypes.getBlockByHeight(x, y, z, height);

    }

}
