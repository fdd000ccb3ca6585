package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

/**
 * Stone covered in grass
 */
public class StoneGrassBlock extends SingleTextureBlock {
    public static final byte ID = 27;

    /**
     * Stone grass block has all six faces with the same texture
     */
    public StoneGrassBlock() {
        super(Assets.Regions.STONES_GRASS.getRegion());
    }

    @Override
    public byte getId() {
        return ID;
    }
}
