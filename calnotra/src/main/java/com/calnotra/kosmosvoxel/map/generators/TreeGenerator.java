/*
 * Precomputes tree blocks into a sparse map from block positions to block ids, which getTreeBlock
 * answers from. As in RiverGenerator, the world is cut into square regions. init fills the origin
 * region and its four axial neighbours. tryGenerateTrees, called from
 * TerrainGenerator.generateBlock, fills other regions on first request. For each region, random
 * columns are scanned downward for the first solid block under empty space, and the tree type
 * chosen from that block and the biome supplies blocks that are merged into the map.
 */
package com.calnotra.kosmosvoxel.map.generators;

import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.map.Chunk;
import com.calnotra.kosmosvoxel.settings.GlobalSettings;
import com.calnotra.kosmosvoxel.settings.ProceduralSettings;
import com.calnotra.kosmosvoxel.terrain.Biome;
import com.calnotra.kosmosvoxel.terrain.Voronoi;
import com.calnotra.kosmosvoxel.terrain.types.TreeType;
import com.calnotra.kosmosvoxel.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TreeGenerator {

    /**
     * Sparse store of tree block ids, replaced with an empty map on every init.
     */
    private static Map<String, Byte> treeMap;
    private static boolean init = false;
    /**
     * Visible radius plus one, times the chunk width, read from the default settings once when the
     * class loads, so later radius changes do not resize regions.
     */
    private static final int generatingSize = (GlobalSettings.defaultSettings().getTerrain().getVisibleRadius() + 1) * Chunk.WIDTH;

    private static Set<String> generated;

    /**
     * Clears both maps before checking the setting; init becomes true only after the five starting
     * regions are filled, and their terrain probes run with generators off.
     */
    public static void init() {

        treeMap = new HashMap<>();
        generated = new HashSet<>();

        if (!ProceduralSettings.isTrees()) {
            init = false;
            return;
        }

        generateTrees(0, 0);
        generateTrees(1, 0);
        generateTrees(0, 1);
        generateTrees(-1, 0);
        generateTrees(0, -1);

        init = true;

    }

    /**
     * Maps a coordinate to its region offsets and fills that region on first request; it does
     * nothing before init or with trees disabled.
     */
    public static void tryGenerateTrees(float x, float z) {

        if (!init) {
            return;
        }

        // Floor division, so the band just below zero maps to offset -1 and only positive
        // coordinates near the origin map to offset 0.
        int offsetX = (int) Math.floor(x / generatingSize);
        int offsetZ = (int) Math.floor(z / generatingSize);

        boolean contains = generated.contains(generateKey(offsetX, offsetZ));

        if (!contains) {
            generateTrees(offsetX, offsetZ);
        }
    }

    private static void generateTrees(int offsetX, int offsetZ) {

        // Marked before sampling, so the region stays marked even if sampling ends early.
        generated.add(generateKey(offsetX, offsetZ));

        // As in RiverGenerator, offset -1 spans 0..-128 and offset -2 spans -128..-256.
        int directionX = offsetX < 0 ? -1 : 1;
        int directionZ = offsetZ < 0 ? -1 : 1;

        int sizeFromX = generatingSize * (offsetX < 0 ? offsetX + 1 : offsetX);
        int sizeToX = sizeFromX + generatingSize * directionX;
        int sizeFromZ = generatingSize * (offsetZ < 0 ? offsetZ + 1 : offsetZ);
        int sizeToZ = sizeFromZ + generatingSize * directionZ;

        // Samples as many random columns as the region is wide.
        for (int i = 0; i < generatingSize; i++) {

            int x;
            int z;

            if (directionX == 1) {
                x = Utils.randomRange(sizeFromX, sizeToX);
            } else {
                x = Utils.randomRange(sizeToX, sizeFromX);
            }

            if (directionZ == 1) {
                z = Utils.randomRange(sizeFromZ, sizeToZ);
            } else {
                z = Utils.randomRange(sizeToZ, sizeFromZ);
            }

            int biomeId = Voronoi.getBiome(x, z);
            Biome biome = BiomeGenerator.getBiome(biomeId);

            boolean airFound = false;
            byte blockId;

            // find the first solid block below air
            for (int y = 49; y > 0; y--) {

                Block block = TerrainGenerator.generateBlock(x, y, z, false);

                // A null block ends the whole region pass, not just this column, and the region
                // stays marked as generated.
                if (block == null) {
                    return;
                }

                blockId = block.getId();

                if (blockId == 0) {
                    airFound = true;
                }

                if (blockId == 0) {
                    continue;
                }

                if (airFound) {

                    TreeType treeType = TreeType.getTreeType(blockId, biome.getBiomeType());

                    if (treeType != null) {
                        // The local treeMap shadows the static field, hence the class-qualified
                        // name below; putAll replaces entries at the same key, so where trees
                        // overlap the later one wins.
                        Map<String, Byte> treeMap = treeType.getTreeMap(x, y, z);

                        if (treeMap != null) {
                            TreeGenerator.treeMap.putAll(treeMap);
                        }

                    }
                }
                break;
            }
        }
    }

    /**
     * Returns null before init, with trees disabled, or where no tree block was stored; the int
     * casts truncate toward zero.
     */
    public static Byte getTreeBlock(float x, float y, float z) {

        if (!init) {
            return null;
        }

        return treeMap.get(Utils.createKeyXYZ((int) x, (int) y, (int) z));
    }

    public static boolean isInit() {
        return init;
    }

    /**
     * Region key joining the two offsets with an underscore, used for the generated set.
     */
    public static String generateKey(int x, int z) {
        return x + "_" + z;
    }
}
