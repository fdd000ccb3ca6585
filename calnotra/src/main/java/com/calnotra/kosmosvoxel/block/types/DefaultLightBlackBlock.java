/*
 * DefaultBlock whose tint is whatever Color the caller passes in, reporting id 39 through getId.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.Color;

public class DefaultLightBlackBlock extends DefaultBlock {

    public static final byte ID = 39;

    public DefaultLightBlackBlock(Color color) {
        super(color);
    }

    @Override
    public byte getId() {
        return ID;
    }
}
