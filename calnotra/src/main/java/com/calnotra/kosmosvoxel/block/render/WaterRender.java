/*
 * Sets the bevel render's heights after the base init: full height 1 for any other block, level /
 * MAX_LEVEL for water, with the bevel at half that height.
 */
package com.calnotra.kosmosvoxel.block.render;

import com.calnotra.kosmosvoxel.block.IBlock;
import com.calnotra.kosmosvoxel.block.types.water.WaterFluidBlock;
import com.calnotra.kosmosvoxel.map.Chunk;

public class WaterRender extends DynamicBevelRender {


    @Override
    public void init(int x, int y, int z, Chunk chunk, IBlock block) {
        super.init(x, y, z, chunk,block);

        maxHeight = 1;
        // Casting MAX_LEVEL to float keeps the division fractional. For example, level 3 with a
        // MAX_LEVEL of 6 gives height 0.5 and bevel 0.25.
        if (block instanceof WaterFluidBlock)
            maxHeight = ((WaterFluidBlock)block).getLevel() / (float) WaterFluidBlock.MAX_LEVEL;
        bevelHeight = maxHeight/2;
    }
}
