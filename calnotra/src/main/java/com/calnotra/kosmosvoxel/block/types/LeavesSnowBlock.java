/*
 * Leaf block showing the LEAVES_SNOW region on every face; render, opacity, light and collision
 * stay at the superclass values.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

public class LeavesSnowBlock extends SingleTextureBlock {
    public static final byte ID = 77;

    public LeavesSnowBlock() {
        super(Assets.Regions.LEAVES_SNOW.getRegion());
    }

    @Override
    public byte getId() {
        return ID;
    }
}
