/*
 * Glass block: the GLASS region on every face with opacity 0.2; render, light and collision stay
 * at the superclass values.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

/**
 * Transparent glass block.
 */
public class GlassBlock extends SingleTextureBlock {
    public static final byte ID = 82;

    public GlassBlock() {
        super(Assets.Regions.GLASS.getRegion());
        opacity = 0.2f;
    }

    @Override
    public byte getId() {
        return ID;
    }
}
