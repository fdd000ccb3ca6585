/*
 * Water block fixed at level 3 of 5, identified by block id 112.
 */
package com.calnotra.kosmosvoxel.block.types.water;

public class WaterFluidBlockLevel3 extends WaterFluidBlock {

    public static final byte ID = 112;

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public int getLevel() {
        return 3;
    }
}
