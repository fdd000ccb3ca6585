/*
 * Frozen water block: the ICE region on every face, drawn by WaterRender at opacity 0.5, with
 * collision left at the superclass value.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.WaterRender;

/**
 * Frozen water.
 */
public class FrozenWaterBlock extends SingleTextureBlock {
    public static final byte ID = 97;

    public FrozenWaterBlock() {
        super(Assets.Regions.ICE.getRegion());
        blockRender = new WaterRender();
        lightSource = false;
        opacity = 0.5f;
    }

    @Override
    public byte getId() {
        return ID;
    }
}
