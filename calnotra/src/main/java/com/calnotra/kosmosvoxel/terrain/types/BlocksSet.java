/*
 * Defines per-biome tables of BlockParameters and looks up a block id by temperature and height.
 * getBlock scans a table in declared order and returns the first row whose temperature and height
 * limits both cover the input, so an earlier row shadows any later row it covers. Biome rescales
 * its temperature into the owning biome's band before calling getBlock.
 */
package com.calnotra.kosmosvoxel.terrain.types;

import com.calnotra.kosmosvoxel.map.World;
import com.calnotra.kosmosvoxel.terrain.BlockParameters;

public enum BlocksSet {

    /**
     * The first row's height limit follows World.WATER_LEVEL, so changing that constant shifts
     * where the row applies; the same holds for DESERT_SET and COLD_SET.
     */
    SNOW_SET(
            new BlockParameters(100, World.WATER_LEVEL + 1, (byte) 30), //ice
            new BlockParameters(15, 40, (byte) 32), //snow
            new BlockParameters(25, 45, (byte) 31), //snowy grass
            new BlockParameters(25, 64, (byte) 33)),//rock

    COLD_SET(
            new BlockParameters(30, World.WATER_LEVEL, (byte) 30), //ice
            new BlockParameters(30, 45, (byte) 31), //snowy grass
            new BlockParameters(30, 100, (byte) 33),//rock
            new BlockParameters(45, 25, (byte) 5), //flower bush
            new BlockParameters(50, 25, (byte) 4),//flower
            new BlockParameters(40, 45, (byte) 26), //wheat
            new BlockParameters(50, 45, (byte) 27), //grass
            new BlockParameters(50, 64, (byte) 6) //oak
    ),

    /**
     * Biome passes GRASS and FORREST temperatures here in 50..75; at 65, height 50, rows fail
     * until the oak row (70, 64), giving id 6, while at 74 the wood row (75, 55) gives id 1.
     */
    GRASS_SET(
            new BlockParameters(75, 25, (byte) 4),//flower
            new BlockParameters(55, 40, (byte) 1),//wood
            new BlockParameters(55, 55, (byte) 27), //grass
            new BlockParameters(55, 64, (byte) 6), //oak
            new BlockParameters(75, 45, (byte) 1),//wood
            new BlockParameters(70, 64, (byte) 6), //oak
            new BlockParameters(75, 55, (byte) 1), //wood
            new BlockParameters(75, 64, (byte) 36) //pumpkin
    ),

    DESERT_SET(
            new BlockParameters(100, World.WATER_LEVEL + 1, (byte) 35), //sand
            new BlockParameters(80, 25, (byte) 4),//flower
            new BlockParameters(80, 50, (byte) 1),//wood
            new BlockParameters(100, 30, (byte) 4),//flower
            new BlockParameters(100, 40, (byte) 40), //cactus
            new BlockParameters(100, 45, (byte) 39),//redsand
            new BlockParameters(100, 50, (byte) 38),//sandstone
            new BlockParameters(100, 60, (byte) 36), //pumpkin - watermelon
            new BlockParameters(90, 64, (byte) 37),//melon
            new BlockParameters(100, 64, (byte) 35)),//sand

    HUMIDITY_SET(
            new BlockParameters(20, 25, (byte) 33), new BlockParameters(10, 50, (byte) 33),
            new BlockParameters(10, 65, (byte) 45), new BlockParameters(5, 100, (byte) 45),
            new BlockParameters(45, 10, (byte) 63), new BlockParameters(45, 25, (byte) 64),
            new BlockParameters(25, 65, (byte) 64), new BlockParameters(15, 100, (byte) 52),
            new BlockParameters(25, 85, (byte) 69), new BlockParameters(25, 100, (byte) 55),
            new BlockParameters(60, 25, (byte) 51), new BlockParameters(50, 45, (byte) 58),
            new BlockParameters(45, 65, (byte) 66), new BlockParameters(45, 100, (byte) 57),
            new BlockParameters(75, 10, (byte) 44), new BlockParameters(70, 25, (byte) 46),
            new BlockParameters(70, 45, (byte) 56), new BlockParameters(65, 60, (byte) 67),
            new BlockParameters(65, 85, (byte) 60), new BlockParameters(60, 100, (byte) 59),
            new BlockParameters(90, 10, (byte) 48), new BlockParameters(85, 20, (byte) 43),
            new BlockParameters(85, 30, (byte) 47), new BlockParameters(85, 45, (byte) 49),
            new BlockParameters(85, 60, (byte) 54), new BlockParameters(85, 70, (byte) 65),
            new BlockParameters(85, 80, (byte) 68), new BlockParameters(100, 10, (byte) 35),
            new BlockParameters(100, 20, (byte) 50), new BlockParameters(100, 40, (byte) 42),
            new BlockParameters(100, 55, (byte) 41), new BlockParameters(100, 65, (byte) 53),
            new BlockParameters(100, 80, (byte) 62), new BlockParameters(100, 100, (byte) 1)
    );

    /**
     * Rows in lookup order.
     */
    private final BlockParameters[] blockParameters;

    BlocksSet(BlockParameters ... blockParameters) {
        this.blockParameters = blockParameters;
    }

    public BlockParameters[] getBlockParameters() {
        // Returns the enum's own array, so writes by a caller change every later lookup.
        return blockParameters;

    }

    public byte getBlock(int temperature, int h) {
        for (BlockParameters blockParameter : blockParameters) {
            // Both limits are inclusive.
            if(temperature <= blockParameter.getMaxTemperature() && h <= blockParameter.getMaxH()) {
                return blockParameter.getBlockID();
            }
        }
        // Fallback id when no row covers the input, e.g. any height above 64 in GRASS_SET.
        return 1;
    }


}
