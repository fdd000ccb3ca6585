/*
 * DefaultBlock whose tint is supplied by the caller at construction, reporting id 37 through
 * getId.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.Color;

public class DefaultBrownBlock extends DefaultBlock {

    public static final byte ID = 37;

    public DefaultBrownBlock(Color color) {
        super(color);
    }

    @Override
    public byte getId() {
        return ID;
    }
}
