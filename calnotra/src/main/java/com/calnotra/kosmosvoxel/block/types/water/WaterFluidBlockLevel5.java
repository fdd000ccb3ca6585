/*
 * Water block at the highest level, 5, identified by block id 114.
 */
package com.calnotra.kosmosvoxel.block.types.water;

public class WaterFluidBlockLevel5 extends WaterFluidBlock {

    public static final byte ID = 114;

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public int getLevel() {
        return 5;
    }
}
