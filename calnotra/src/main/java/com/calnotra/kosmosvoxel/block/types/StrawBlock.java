/*
 * Straw block whose constructor runs after SingleTextureBlock's and replaces its defaults with a
 * StrawRender, zero opacity and no player collision.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.StrawRender;

/**
 * Represents straw block type
 */
public class StrawBlock extends SingleTextureBlock {
    public static final byte ID = 8;

    public StrawBlock() {
        super(Assets.Regions.STRAW.getRegion());
        blockRender = new StrawRender();
        lightSource = false;
        opacity = 0;
        playerCollide = false;
    }

    @Override
    public byte getId() {
        return ID;
    }
}
