/*
 * Flat coloured block with id 15, built with libGDX Color.GRAY; getId returns that constant.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.Color;

public class CSGrayBlock extends ColoredBlock {

    public static final byte ID = 15;
    public CSGrayBlock() {
        super(Color.GRAY);
    }

    @Override
    public byte getId() {
        return ID;
    }
}
