/*
 * Each constant lists the block IDs it may grow on, the biomes it may appear in and a relative
 * weight. getTreeType first rolls against the biome's tree density, then draws by weight among the
 * constants that match both the block and the biome. It returns null when either step fails.
 * getTreeMap passes the chosen type and a position to TreeSchemeGenerator.
 */
package com.calnotra.kosmosvoxel.terrain.types;

import com.calnotra.kosmosvoxel.map.generators.TreeSchemeGenerator;
import com.calnotra.kosmosvoxel.settings.ProceduralSettings;
import com.calnotra.kosmosvoxel.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public enum TreeType {

    CLASSIC_TREE(100, new byte[]{1, 3, 27}, new BiomeType[]{BiomeType.GRASS, BiomeType.FORREST, BiomeType.COLD}),
    TALL_TREE(80, new byte[]{5, 27, 26}, new BiomeType[]{BiomeType.COLD}),
    TALL_SNOW_TREE(80, new byte[]{33, 31, 32}, new BiomeType[]{BiomeType.SNOW, BiomeType.COLD}),
    DESERT_TREE(80, new byte[]{4, 40, 39, 36, 38, 37}, new BiomeType[]{BiomeType.DESERT}),
    CACTUS(100, new byte[]{4, 40, 39, 36, 38, 37}, new BiomeType[]{BiomeType.DESERT});


    private final byte[] blocks;
    private final int chance;
    private final BiomeType[] biomeTypes;


    private TreeType(int chance, byte[] blocks, BiomeType[] biomeTypes) {
        this.blocks = blocks;
        this.chance = chance;
        this.biomeTypes = biomeTypes;
    }

    public static TreeType getTreeType(byte blockID, BiomeType biomeType) {
        int chanceByDensity;

        if (ProceduralSettings.isCustomSetting()) {
            // A higher trees-density setting lowers the roll's upper bound, so the roll passes the
            // biome check more often. With density 60 the roll is 0..40, and a biome density of 30
            // then lets 31 of the 41 values through.
            chanceByDensity = Utils.randomRange(0, 100 - ProceduralSettings.getTreesDensity());
        } else {
            chanceByDensity = Utils.randomRange(0, 100);
        }

        if (chanceByDensity > biomeType.getTreeDensity()) {
            return null;
        }

        int maxChance = 0;
        List<TreeType> availableTree = new ArrayList<>();


        // A type is added once per matching block–biome pair. No constant repeats a block or a
        // biome within its arrays, so each type is added at most once.
        for (TreeType treeType : TreeType.values()) {
            for (byte blockTreeTypeID : treeType.blocks) {
                for (BiomeType biomeTreeType : treeType.biomeTypes) {
                    if (blockID == blockTreeTypeID && biomeType == biomeTreeType) {
                        availableTree.add(treeType);
                        maxChance += treeType.chance;
                    }
                }
            }
        }

        // For block 4 in DESERT, DESERT_TREE (80) and CACTUS (100) both match; r falls in [0, 180)
        // and the bands (0,80] and (80,180] choose between them. With no match, maxChance is 0, r
        // is 0, and the method returns null.
        float r = Utils.randomRange(0, maxChance);

        float chanceTo = 0;
        float chanceFrom;

        for (TreeType treeType : availableTree) {
            chanceFrom = chanceTo;
            chanceTo += treeType.chance;

            if (r <= chanceTo && r > chanceFrom) {
                return treeType;
            }
        }

        return null;
    }

    public Map<String, Byte> getTreeMap(int x, int y, int z) {
        return TreeSchemeGenerator.generateTree(this, x, y, z);
    }

}
