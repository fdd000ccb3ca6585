/*
 * Leaf block showing the LEAVES_GREEN region on every face; render, opacity, light and collision
 * stay at the superclass values.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

public class LeavesGreenBlock extends SingleTextureBlock {
    public static final byte ID = 73;

    public LeavesGreenBlock() {
        super(Assets.Regions.LEAVES_GREEN.getRegion());
    }

    @Override
    public byte getId() {
        return ID;
    }
}
