/*
 * Leaf block showing the LEAVES_GREEN_DARK region on every face; render, opacity, light and
 * collision stay at the superclass values.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

public class LeavesGreenDarkBlock extends SingleTextureBlock {
    public static final byte ID = 76;

    public LeavesGreenDarkBlock() {
        super(Assets.Regions.LEAVES_GREEN_DARK.getRegion());
    }

    @Override
    public byte getId() {
        return ID;
    }
}
