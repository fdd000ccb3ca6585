/*
 * DefaultBlock taking its tint from the caller-supplied Color, and getId reports id 40.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.Color;

public class DefaultSalmonBlock extends DefaultBlock {

    public static final byte ID = 40;

    public DefaultSalmonBlock(Color color) {
        super(color);
    }

    @Override
    public byte getId() {
        return ID;
    }
}
