/*
 * Flat coloured block with id 12, built with libGDX Color.YELLOW; getId returns that constant.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.Color;

public class CSYellowBlock extends ColoredBlock {

    public static final byte ID = 12;
    public CSYellowBlock() {
        super(Color.YELLOW);
    }

    @Override
    public byte getId() {
        return ID;
    }
}
