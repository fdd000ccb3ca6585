/*
 * Lava block showing the LAVA region on every face, with every other setting left to the
 * superclass.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

public class LavaBlock extends SingleTextureBlock {
    public static final byte ID = 35;

    public LavaBlock() {
        super(Assets.Regions.LAVA.getRegion());
    }

    @Override
    public byte getId() {
        return ID;
    }
}
