/*
 * Chest variant that replaces the inherited side and front textures with the chest-side region and
 * a horizontally flipped chest-right region, rebuilding their UV arrays afterwards.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.utils.Utils;

public class ChestRightLeftBlock extends ChestRightBlock {

    public static final byte ID = 93;

    public ChestRightLeftBlock(){
        super();
        this.sideTexture = Assets.Regions.CHEST_SIDE.getRegion();
        // Each UV array is recalculated from its texture, so the arrays stay consistent with the
        // textures just reassigned.
        this.frontTexture = Utils.flipTextureX(Assets.Regions.CHEST_RIGHT.getRegion());
        this.textureSUvs = Utils.calculateUVMapping(sideTexture);
        this.textureFUvs = Utils.calculateUVMapping(frontTexture);
    }

    @Override
    public byte getId() {
        return ID;
    }
}
