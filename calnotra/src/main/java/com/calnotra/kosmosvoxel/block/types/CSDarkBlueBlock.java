/*
 * Flat coloured block with id 14, built with libGDX Color.BLUE; getId returns that constant.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.Color;

public class CSDarkBlueBlock extends ColoredBlock {

    public static final byte ID = 14;
    public CSDarkBlueBlock() {
        super(Color.BLUE);
    }

    @Override
    public byte getId() {
        return ID;
    }
}
