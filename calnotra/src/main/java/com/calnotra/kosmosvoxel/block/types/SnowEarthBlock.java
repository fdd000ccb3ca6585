package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.utils.Utils;

/**
 * Earth block covered by snow
 */
public class SnowEarthBlock extends SameSideTextureBlock {
    /**
     * Texture uv mapping for bottom face
     */
    private Vector2[] textureBUvs;
    /**
     * Texture uv mapping for top face
     */
    private Vector2[] textureUUvs;
    /**
     * Texture uv mapping for side faces
     */
    private Vector2[] textureSUvs;
    /**
     * Bottom texture
     */
    private TextureRegion bottomTexture = Assets.Regions.GRASS_B.getRegion();
    /**
     *Top texture
     */
    private TextureRegion topTexture;
    /**
     * Side texture
     */
    private TextureRegion sideTexture;
    public static final byte ID = 32;

    public SnowEarthBlock() {
        topTexture = Assets.Regions.SNOW_T.getRegion();
        sideTexture = Assets.Regions.SNOW_S.getRegion();
        // Each mapping is computed once per instance, and the getters return these arrays
        // directly.
        textureBUvs = Utils.calculateUVMapping(bottomTexture);
        textureUUvs = Utils.calculateUVMapping(topTexture);
        textureSUvs = Utils.calculateUVMapping(sideTexture);
        blockRender = new BlockRender();
        lightSource = false;
        opacity = 1f;
        playerCollide = true;
    }
    /**
     * Get id of the block
     */
    @Override
    public byte getId() {
        return ID;
    }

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
