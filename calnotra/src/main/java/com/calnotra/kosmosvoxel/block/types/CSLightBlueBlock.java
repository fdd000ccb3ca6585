/*
 * Flat coloured block with id 16, built with libGDX Color.SKY; getId returns that constant.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.Color;

public class CSLightBlueBlock extends ColoredBlock {

    public static final byte ID = 16;
    public CSLightBlueBlock() {
        super(Color.SKY);
    }

    @Override
    public byte getId() {
        return ID;
    }
}
