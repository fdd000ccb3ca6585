package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.WaterRender;

/**
 * Water falls block
 */
public class WaterFallBlock extends SingleTextureBlock {
    public static final byte ID = 96;

    /**
     * Water fall block has all six faces with the same texture
     */
    public WaterFallBlock() {
        super(Assets.Regions.WATER.getRegion());
        blockRender = new WaterRender();
        lightSource = false;
        // At 0.9 this is much less see-through than WaterBlock's 0.5.
        opacity = 0.9f;
        playerCollide = false;
    }

    @Override
    public byte getId() {
        return ID;
    }
}
