/*
 * Wraps a Block as an inventory item that stacks up to 100 and shows the block's HUD texture.
 */
package com.calnotra.kosmosvoxel.inventory.Items;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calnotra.kosmosvoxel.block.Block;

public class ItemBlock extends Item {
    
    public final Block block;

    public ItemBlock(Block block) {
        super(100);
        this.block = block;
    }

    @Override
    public TextureRegion getTexture() { return block.getHudTexture(); };

}
