/*
 * Chest variant that swaps in the chest-side region and a mirrored chest-right region after the
 * parent constructor runs, then recomputes both UV arrays so each matches its texture.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.utils.Utils;

public class ChestRightFrontBlock extends ChestRightBlock {

    public static final byte ID = 92;

    public ChestRightFrontBlock(){
        super();
        this.sideTexture = Assets.Regions.CHEST_SIDE.getRegion();
        // The region is flipped horizontally first, so the front UVs computed next describe the
        // mirrored image.
        this.frontTexture = Utils.flipTextureX(Assets.Regions.CHEST_RIGHT.getRegion());
        this.textureSUvs = Utils.calculateUVMapping(sideTexture);
        this.textureFUvs = Utils.calculateUVMapping(frontTexture);
    }

    @Override
    public byte getId() {
        return ID;
    }
}
