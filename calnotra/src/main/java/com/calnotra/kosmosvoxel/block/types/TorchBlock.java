package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.FlowerRender;

/**
 * Torch block
 */
public class TorchBlock extends SingleTextureBlock {
    public static final byte ID = 34;

    /**
     * Torch block is a light source rendered like a flower
     */
    public TorchBlock() {
        super(Assets.Regions.TORCH.getRegion());
        blockRender = new FlowerRender();
        opacity = 0f;
        playerCollide = false;
        lightSource = true;
    }
    /**
     * Get id of the block
     */
    @Override
    public byte getId() {
        return ID;
    }
}
