/*
 * Rocky sand block showing the ROCKY_SAND region on every face, with all other settings from the
 * superclass.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

public class RockySandBlock extends SingleTextureBlock {
    public static final byte ID = 5;

    public RockySandBlock() {
        super(Assets.Regions.ROCKY_SAND.getRegion());
    }

    @Override
    public byte getId() {
        return ID;
    }
}
