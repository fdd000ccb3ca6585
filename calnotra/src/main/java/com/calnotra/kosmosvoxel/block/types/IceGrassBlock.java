/*
 * Snow-covered grass block: top and bottom both use the ICEGRASS region and the four sides use
 * SNOW_S, with UVs computed once in the constructor. It is a solid, colliding, non-emitting cube
 * drawn by BlockRender, and its HUD icon is the side region.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.utils.Utils;

public class IceGrassBlock extends SameSideTextureBlock {
    public static final byte ID = 31;

    private TextureRegion topTexture;
    private TextureRegion sideTexture;
    private TextureRegion bottomTexture;
    private Vector2[] textureUUvs;
    private Vector2[] textureBUvs;
    private Vector2[] textureSUvs;

    public IceGrassBlock() {
        topTexture = Assets.Regions.ICEGRASS.getRegion();
        sideTexture = Assets.Regions.SNOW_S.getRegion();
        // The bottom reads the same ICEGRASS region as the top, so the top and bottom look alike,
        // unlike GrassBlock, whose underside uses a different region.
        bottomTexture = Assets.Regions.ICEGRASS.getRegion();
        textureBUvs = Utils.calculateUVMapping(bottomTexture);
        textureUUvs = Utils.calculateUVMapping(topTexture);
        textureSUvs = Utils.calculateUVMapping(sideTexture);
        blockRender = new BlockRender();
        lightSource = false;
        opacity = 1f;
        playerCollide = true;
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
        return textureBUvs;
    }

    @Override
    public TextureRegion getHudTexture() {
        return sideTexture;
    }
}
