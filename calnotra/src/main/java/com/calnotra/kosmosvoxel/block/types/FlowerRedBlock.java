/*
 * Red flower block: one FLOWER_RED region drawn by FlowerRender instead of the default cube
 * render, with opacity 0 and no player collision, so the player passes through it.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.FlowerRender;

/**
 * Simple red flower.
 */
public class FlowerRedBlock extends SingleTextureBlock {
    public static final byte ID = 17;

    public FlowerRedBlock() {
        super(Assets.Regions.FLOWER_RED.getRegion());
        blockRender = new FlowerRender();
        opacity = 0.0f;
        playerCollide = false;
    }

    @Override
    public byte getId() {
        return ID;
    }
}
