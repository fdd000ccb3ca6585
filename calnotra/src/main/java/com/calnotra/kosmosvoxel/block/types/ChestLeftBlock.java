/*
 * Abstract base for the left-chest blocks, which supply getId. The side, top and bottom faces all
 * use the CHEST_SIDE mapping. The CHEST_LEFT region and its UVs go into protected fields, which
 * serve as the HUD icon and which subclasses overwrite after super().
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.utils.Utils;

public abstract class ChestLeftBlock extends SameSideTextureBlock {

    protected TextureRegion sideTexture;
    protected TextureRegion frontTexture;

    /**
     * Protected so subclass constructors can replace them after this constructor has run.
     */
    protected Vector2[] textureSUvs;
    protected Vector2[] textureFUvs;

    public ChestLeftBlock(){
        this.sideTexture = Assets.Regions.CHEST_SIDE.getRegion();
        this.frontTexture = Assets.Regions.CHEST_LEFT.getRegion();
        this.textureSUvs = Utils.calculateUVMapping(sideTexture);
        this.textureFUvs = Utils.calculateUVMapping(frontTexture);
        this.blockRender = new BlockRender();
        this.lightSource = false;
        // Opacity is set just below 1 rather than to the 1f that the cactus blocks use.
        this.opacity = 0.99f;
        this.playerCollide = true;
    }

    @Override
    public Vector2[] getSideTextureUvs() {
        return textureSUvs;
    }

    @Override
    public Vector2[] getTopTextureUvs() {
        return textureSUvs;
    }

    @Override
    public Vector2[] getBottomTextureUvs() {
        return textureSUvs;
    }

    @Override
    public TextureRegion getHudTexture() {
        return frontTexture;
    }
}
