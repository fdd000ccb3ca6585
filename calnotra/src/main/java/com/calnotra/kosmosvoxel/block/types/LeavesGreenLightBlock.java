/*
 * Leaf block showing the LEAVES_GREEN_LIGHT region on every face; render, opacity, light and
 * collision stay at the superclass values.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

public class LeavesGreenLightBlock extends SingleTextureBlock {
    public static final byte ID = 75;

    public LeavesGreenLightBlock() {
        super(Assets.Regions.LEAVES_GREEN_LIGHT.getRegion());
    }

    @Override
    public byte getId() {
        return ID;
    }
}
