/*
 * Furnace block built directly on Block rather than on a same-side base, so it answers each face
 * separately from three regions and three UV arrays computed once in the constructor. The front
 * gets the FURNACE_FRONT mapping; back, left and right share the FURNACE_SIDE mapping; top and
 * bottom share FURNACE_UPDOWN. It collides with the player, emits no light, has opacity 0.99, and
 * shows the front region as its HUD icon.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.utils.Utils;

/**
 * The furnace has orientation, so the front texture is placed
 * according to the block's orientation.
 */
public class FurnaceBlock extends Block {
    public static final byte ID = 121;

    /**
     * These fields are protected, so a subclass can read or replace the regions and UV arrays
     * after this constructor has run.
     */
    protected TextureRegion frontTexture;
    protected TextureRegion sideTexture;
    protected TextureRegion topBottomTexture;
    protected Vector2[] textureFUvs;
    protected Vector2[] textureSUvs;
    protected Vector2[] textureUDUvs;

    public FurnaceBlock() {
        frontTexture = Assets.Regions.FURNACE_FRONT.getRegion();
        sideTexture = Assets.Regions.FURNACE_SIDE.getRegion();
        topBottomTexture = Assets.Regions.FURNACE_UPDOWN.getRegion();
        textureFUvs = Utils.calculateUVMapping(frontTexture);
        textureSUvs = Utils.calculateUVMapping(sideTexture);
        textureUDUvs = Utils.calculateUVMapping(topBottomTexture);
        blockRender = new BlockRender();
        lightSource = false;
        opacity = 0.99f;
        playerCollide = true;
        orientation = true;
    }

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public Vector2[] getTopTextureUvs() {
        return textureUDUvs;
    }

    @Override
    public Vector2[] getBottomTextureUvs() {
        return textureUDUvs;
    }

    @Override
    public TextureRegion getHudTexture() {
        return frontTexture;
    }

    @Override
    public Vector2[] getFrontTextureUvs() {
        return textureFUvs;
    }

    @Override
    public Vector2[] getBackTextureUvs() {
        // The back reuses the side mapping, so only the front face shows the furnace front.
        return textureSUvs;
    }

    @Override
    public Vector2[] getLeftTextureUvs() {
        return textureSUvs;
    }

    @Override
    public Vector2[] getRightTextureUvs() {
        return textureSUvs;
    }
}
