/*
 * DefaultBlock whose tint is supplied by the caller's Color argument; getId returns id 36.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.Color;

public class DefaultLightBrownBlock extends DefaultBlock {

    public static final byte ID = 36;

    public DefaultLightBrownBlock(Color color) {
        super(color);
    }

    @Override
    public byte getId() {
        return ID;
    }
}
