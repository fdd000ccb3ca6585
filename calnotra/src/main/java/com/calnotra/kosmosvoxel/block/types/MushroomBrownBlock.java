/*
 * Brown mushroom block: one MUSHROM_BROWN region drawn by FlowerRender instead of the default cube
 * render, with opacity 0 and no player collision, so the player passes through it.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.FlowerRender;

/**
 * Decorative brown mushroom.
 */
public class MushroomBrownBlock extends SingleTextureBlock {
    public static final byte ID = 20;

    public MushroomBrownBlock() {
        super(Assets.Regions.MUSHROM_BROWN.getRegion());
        blockRender = new FlowerRender();
        opacity = 0.0f;
        playerCollide = false;
    }

    @Override
    public byte getId() {
        return ID;
    }
}
