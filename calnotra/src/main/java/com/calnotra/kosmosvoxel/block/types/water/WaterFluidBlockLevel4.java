/*
 * Water block fixed at level 4 of 5, identified by block id 113.
 */
package com.calnotra.kosmosvoxel.block.types.water;

public class WaterFluidBlockLevel4 extends WaterFluidBlock {

    public static final byte ID = 113;

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public int getLevel() {
        return 4;
    }
}
