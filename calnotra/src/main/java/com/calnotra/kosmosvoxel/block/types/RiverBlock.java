/*
 * River water block: top and bottom use the WATER region's UVs and the four sides use WATER_SIDE,
 * drawn by RiverRender at opacity 0.9 with no light. The HUD icon is the side region rather than
 * the top.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.RiverRender;
import com.calnotra.kosmosvoxel.utils.Utils;

/**
 * River water.
 */
public class RiverBlock extends SameSideTextureBlock {
    public static final byte ID = 95;

    private TextureRegion topTexture;
    private TextureRegion sideTexture;
    private Vector2[] textureUUvs;
    private Vector2[] textureSUvs;

    public RiverBlock() {
        topTexture = Assets.Regions.WATER.getRegion();
        sideTexture = Assets.Regions.WATER_SIDE.getRegion();
        textureUUvs = Utils.calculateUVMapping(topTexture);
        textureSUvs = Utils.calculateUVMapping(sideTexture);
        blockRender = new RiverRender();
        lightSource = false;
        opacity = 0.9f;
        // Turning collision off lets the player move into the water instead of being stopped at
        // its surface.
        playerCollide = false;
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
        return sideTexture;
    }
}
