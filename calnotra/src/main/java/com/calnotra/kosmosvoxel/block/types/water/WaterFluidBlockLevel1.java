/*
 * Water block at the lowest level, 1, identified by block id 110.
 */
package com.calnotra.kosmosvoxel.block.types.water;

public class WaterFluidBlockLevel1 extends WaterFluidBlock {

    public static final byte ID = 110;

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
