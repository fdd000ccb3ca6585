package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

/**
 * Side White Orange Block
 */
public class SWIOrangeBlock extends SingleTextureBlock {
    public static final byte ID = 11;
    /**
     * Side White Orange block has all six faces with the same texture
     */
    public SWIOrangeBlock() {
        super(Assets.Regions.SWI_ORANGE.getRegion());
    }
    /**
     * Get id of the block
     */
    @Override
    public byte getId() {
        return ID;
    }
}
