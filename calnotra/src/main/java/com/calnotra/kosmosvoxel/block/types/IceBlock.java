/*
 * Ice block showing the ICE region on every face; it sets only lightSource and leaves opacity,
 * render and collision at the superclass values.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;

public class IceBlock extends SingleTextureBlock {
    public static final byte ID = 30;

    public IceBlock() {
        super(Assets.Regions.ICE.getRegion());
        lightSource = false;
    }

    @Override
    public byte getId() {
        return ID;
    }
}
