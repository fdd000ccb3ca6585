package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

/**
 * Side White Blue Block
 */
public class SWIBlueBlock extends SingleTextureBlock {
    public static final byte ID = 10;
    /**
     * Side White Blue block has all six faces with the same texture
     */
    public SWIBlueBlock() {
        super(Assets.Regions.SWI_BLUE.getRegion());
    }
    @Override
    public byte getId() {
        return ID;
    }
}
