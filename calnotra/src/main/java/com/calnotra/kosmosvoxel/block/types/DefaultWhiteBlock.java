/*
 * DefaultBlock tinted with the Color the caller provides at construction, reporting id 38.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.Color;

public class DefaultWhiteBlock extends DefaultBlock {

    public static final byte ID = 38;

    public DefaultWhiteBlock(Color color) {
        super(color);
    }

    @Override
    public byte getId() {
        return ID;
    }
}
