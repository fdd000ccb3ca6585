/*
 * Defines spawnable creature kinds, each with a weight, an aggression flag, the block ids it can
 * spawn on and its biomes, and picks one at random for a given block and biome.
 */
package com.calnotra.kosmosvoxel.physics;

import com.calnotra.kosmosvoxel.settings.ProceduralSettings;
import com.calnotra.kosmosvoxel.terrain.types.BiomeType;
import com.calnotra.kosmosvoxel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public enum CreatureType {
    KNIGHT(20, true, new byte[]{1, 3, 27, 40, 33, 5, 31, 32},
        new BiomeType[]{BiomeType.GRASS, BiomeType.FORREST, BiomeType.COLD, BiomeType.SNOW}),
    ARCHER(10, false, new byte[]{1, 3, 27, 33, 5, 31, 32, 40, 39, 36, 38},
        new BiomeType[]{BiomeType.GRASS, BiomeType.FORREST, BiomeType.COLD, BiomeType.DESERT});

    private final boolean aggressive;
    private final byte[] blocks;
    private final int chance;
    private final BiomeType[] biomeTypes;

    CreatureType(int chance, boolean aggressive, byte[] blocks, BiomeType[] biomeTypes) {
        this.aggressive = aggressive;
        this.blocks = blocks;
        this.chance = chance;
        this.biomeTypes = biomeTypes;
    }

    public boolean isAggressive() {
        return aggressive;
    }

    /**
     * First gates on density: a draw above the biome's creature density returns null. A custom
     * density setting shrinks the draw range by 20 per point, so higher settings spawn more.
     */
    public static CreatureType getCreatureType(byte blockID, BiomeType biomeType) {
        int chanceByDensity;

        if (ProceduralSettings.isCustomSetting())
            chanceByDensity = Utils.randomRange(0, 2600 - ProceduralSettings.getCreaturesDensity()* 20);
        else
            chanceByDensity = Utils.randomRange(0, 2600);

        if (chanceByDensity > biomeType.getCreatureDensity())
            return null;

        int maxChance = 0;

        List<CreatureType> availableCreature = new ArrayList<>();

        // Each type is added once per matching block and biome pair, and its weight is added with
        // it.
        for (CreatureType creatureType : values()) {
            for (byte blockCreatureTypeID : creatureType.blocks) {
                for (BiomeType biomeCreatureType : creatureType.biomeTypes) {
                    if (blockID == blockCreatureTypeID && biomeType == biomeCreatureType) {
                        availableCreature.add(creatureType);
                        maxChance += creatureType.chance;
                    }
                }
            }
        }

        // Weighted pick over half-open ranges. For block 1 in GRASS both types match, so maxChance
        // is 30, KNIGHT takes (0, 20] and ARCHER (20, 30]. A draw of 0 fits no range and, like no
        // match at all, yields null.
        float r = Utils.randomRange(0, maxChance);
        float chanceFrom, chanceTo = 0;

        for(CreatureType creatureType: availableCreature) {
            chanceFrom = chanceTo;
            chanceTo += creatureType.chance;

            if (r <= chanceTo && r > chanceFrom)
                return creatureType;
        }

        return null;
    }
}
