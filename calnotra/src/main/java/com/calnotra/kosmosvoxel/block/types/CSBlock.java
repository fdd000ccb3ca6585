/*
 * Single-texture block with id 9 using the CS region. Its other properties keep the base class
 * defaults.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

public class CSBlock extends SingleTextureBlock {

    public static final byte ID = 9;

    public CSBlock() {
        super(Assets.Regions.CS.getRegion());

    }

    @Override
    public byte getId() {
        return ID;
    }



}
