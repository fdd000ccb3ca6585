package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

/**
 * Stone block
 */
public class StoneBlock extends SingleTextureBlock {
    public static final byte ID = 26;

    /**
     * Stone Block has all six faces with the same texture
     */
    public StoneBlock() {
        super(Assets.Regions.STONES.getRegion());
    }

    /**
     * Get id of the block
     */
    @Override
    public byte getId() {
        return ID;
    }
}
