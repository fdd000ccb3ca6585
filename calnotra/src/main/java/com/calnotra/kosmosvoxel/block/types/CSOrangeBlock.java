/*
 * Flat coloured block with id 13, built with libGDX Color.ORANGE; getId returns that constant.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.Color;

public class CSOrangeBlock extends ColoredBlock {

    public static final byte ID = 13;
    public CSOrangeBlock() {
        super(Color.ORANGE);
    }

    @Override
    public byte getId() {
        return ID;
    }
}
