/*
 * Left-chest variant with id 89. After the parent constructor runs, it replaces the front region
 * with the result of Utils.flipTextureX on CHEST_LEFT and recomputes both UV arrays.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.utils.Utils;

public class ChestLeftLeftBlock extends ChestLeftBlock {

    public static final byte ID = 89;

    public ChestLeftLeftBlock() {
        // These assignments must follow super(), because the parent constructor sets the unflipped
        // values.
        super();
        this.sideTexture = Assets.Regions.CHEST_SIDE.getRegion();
        this.frontTexture = Utils.flipTextureX(Assets.Regions.CHEST_LEFT.getRegion());
        this.textureSUvs = Utils.calculateUVMapping(sideTexture);
        this.textureFUvs = Utils.calculateUVMapping(frontTexture);
    }

    @Override
    public byte getId() {
        return ID;
    }

}
