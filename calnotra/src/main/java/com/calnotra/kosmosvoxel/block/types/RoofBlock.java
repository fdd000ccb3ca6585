package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

/**
 * Roof Block
 */
public class RoofBlock extends SingleTextureBlock {
    public static final byte ID = 83;
    /**
     * Roof block has all six faces with the same texture
     */
    public RoofBlock() {
        super(Assets.Regions.ROOF.getRegion());
        // This must follow super(), because the base constructor resets opacity to 1.
        opacity = 0.99f;
    }
    /**
     * Get id of the block
     */
    @Override
    public byte getId() {
        return ID;
    }
}
