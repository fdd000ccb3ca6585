/*
 * Grass block with three looks: GRASS_T on top, GRASS_S on the four sides and GRASS_B underneath,
 * each region turned into UVs once in the constructor. It is a solid, colliding, non-emitting cube
 * drawn by BlockRender, and its HUD icon is the side region.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.utils.Utils;

public class GrassBlock extends SameSideTextureBlock {
    public static final byte ID = 1;

    private TextureRegion topTexture;
    private TextureRegion sideTexture;
    private TextureRegion bottomTexture;
    private Vector2[] textureUUvs;
    private Vector2[] textureBUvs;
    private Vector2[] textureSUvs;

    public GrassBlock() {
        topTexture = Assets.Regions.GRASS_T.getRegion();
        sideTexture = Assets.Regions.GRASS_S.getRegion();
        // GRASS_B is also the single region of EarthBlock and LoamBlock, so the underside of grass
        // matches those blocks.
        bottomTexture = Assets.Regions.GRASS_B.getRegion();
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
