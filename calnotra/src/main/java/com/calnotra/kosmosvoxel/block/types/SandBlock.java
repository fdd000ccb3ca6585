package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

/**
 * Sand block
 */
public class SandBlock extends SingleTextureBlock {
    public static final byte ID = 4;

    /**
     * Sand Block has all six faces with the same texture
     */
    public SandBlock() {
        super(Assets.Regions.SAND.getRegion());
    }
    @Override
    public byte getId() {
        return ID;
    }
}
