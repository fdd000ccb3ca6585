/*
 * Gold-bearing rock block showing the ROCK_GOLD region on every face, with all other settings from
 * the superclass.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

public class RockGoldBlock extends SingleTextureBlock {
    public static final byte ID = 25;

    public RockGoldBlock() {
        super(Assets.Regions.ROCK_GOLD.getRegion());
    }

    @Override
    public byte getId() {
        return ID;
    }
}
