/*
 * Rock block showing the ROCK region on every face, with every other setting left to the
 * superclass.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

public class RockBlock extends SingleTextureBlock {
    public static final byte ID = 6;

    public RockBlock() {
        super(Assets.Regions.ROCK.getRegion());
    }

    @Override
    public byte getId() {
        return ID;
    }
}
