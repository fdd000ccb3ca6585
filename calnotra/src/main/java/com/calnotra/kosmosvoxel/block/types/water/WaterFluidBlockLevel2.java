/*
 * Water block fixed at level 2 of 5, identified by block id 111.
 */
package com.calnotra.kosmosvoxel.block.types.water;

public class WaterFluidBlockLevel2 extends WaterFluidBlock {

    public static final byte ID = 111;

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public int getLevel() {
        return 2;
    }
}
