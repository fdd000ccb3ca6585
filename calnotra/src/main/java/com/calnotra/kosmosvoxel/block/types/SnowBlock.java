package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

/**
 * Snow block
 */
public class SnowBlock extends SingleTextureBlock {
    public static final byte ID = 33;

    /**
     * Snow Block has all six faces with the same texture
     */
    public SnowBlock() {
        super(Assets.Regions.SNOW_T.getRegion());
    }
    /**
     * Get id of the block
     */
    @Override
    public byte getId() {
        return ID;
    }
}
