/*
 * Frozen waterfall block: the ICE region on every face, drawn by the plain BlockRender rather than
 * WaterRender, at opacity 0.9, with collision left to the superclass.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.BlockRender;

/**
 * Frozen waterfall.
 */
public class FrozenWaterFallBlock extends SingleTextureBlock {
    public static final byte ID = 99;

    public FrozenWaterFallBlock() {
        super(Assets.Regions.ICE.getRegion());
        blockRender = new BlockRender();
        lightSource = false;
        opacity = 0.9f;
    }

    @Override
    public byte getId() {
        return ID;
    }
}
