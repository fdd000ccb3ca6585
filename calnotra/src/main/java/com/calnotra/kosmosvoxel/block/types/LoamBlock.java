/*
 * Loam block showing GRASS_B, the same region EarthBlock uses, on every face; it only clears
 * lightSource and leaves the rest to the superclass.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

public class LoamBlock extends SingleTextureBlock {
    public static final byte ID = 22;

    public LoamBlock() {
        super(Assets.Regions.GRASS_B.getRegion());
        lightSource = false;
    }

    @Override
    public byte getId() {
        return ID;
    }
}
