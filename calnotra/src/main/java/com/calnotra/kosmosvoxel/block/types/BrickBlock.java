/*
 * Textured block with id 21 using the bricks region. It is marked holdable and not stateless.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

public class BrickBlock extends SingleTextureBlock {

    public static final byte ID = 21;
    public BrickBlock() {
        super(Assets.Regions.BRICKS.getRegion());
        holdable = true;
        stateless = false;

    }

    @Override
    public byte getId() {
        return ID;
    }
}
