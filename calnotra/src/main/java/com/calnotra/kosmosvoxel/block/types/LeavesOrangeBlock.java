/*
 * Leaf block showing the LEAVES_ORANGE region on every face; render, opacity, light and collision
 * stay at the superclass values.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

public class LeavesOrangeBlock extends SingleTextureBlock {
    public static final byte ID = 74;

    public LeavesOrangeBlock() {
        super(Assets.Regions.LEAVES_ORANGE.getRegion());
    }

    @Override
    public byte getId() {
        return ID;
    }
}
