/*
 * Frozen river block: top and bottom faces use the ICE region's UVs and the four sides use
 * ICE_SIDE, drawn by RiverRender at opacity 0.9.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.RiverRender;
import com.calnotra.kosmosvoxel.utils.Utils;

/**
 * Frozen river.
 */
public class FrozenRiverBlock extends SameSideTextureBlock {
    public static final byte ID = 98;

    private TextureRegion topTexture;
    private TextureRegion sideTexture;
    private Vector2[] textureUUvs;
    private Vector2[] textureSUvs;

    public FrozenRiverBlock() {
        topTexture = Assets.Regions.ICE.getRegion();
        sideTexture = Assets.Regions.ICE_SIDE.getRegion();
        textureUUvs = Utils.calculateUVMapping(topTexture);
        textureSUvs = Utils.calculateUVMapping(sideTexture);
        // Same render class as RiverBlock, so frozen and liquid river are drawn by one renderer
        // type.
        blockRender = new RiverRender();
        lightSource = false;
        // Collision is not assigned here, so it stays at whatever value the superclass gives it.
        opacity = 0.9f;
    }

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public Vector2[] getSideTextureUvs() {
        return textureSUvs;
    }

    @Override
    public Vector2[] getTopTextureUvs() {
        return textureUUvs;
    }

    @Override
    public Vector2[] getBottomTextureUvs() {
        return textureUUvs;
    }

    @Override
    public TextureRegion getHudTexture() {
        // The HUD icon is the side region, not the top one.
        return sideTexture;
    }
}
