/*
 * Opaque, collidable cactus block with id 70, drawn by a plain BlockRender. The top and bottom
 * faces both use the CACTUS_T region, each with its own UV array computed from it. The side faces
 * use CACTUS_SV, and that side region is also the HUD icon.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.utils.Utils;

public class CactusVBlock extends SameSideTextureBlock {

    public static final byte ID = 70;

    private TextureRegion topTexture;
    private TextureRegion sideTexture;
    private TextureRegion bottomTexture;

    private Vector2[] textureUUvs;
    private Vector2[] textureBUvs;
    private Vector2[] textureSUvs;

    public CactusVBlock(){
        super();
        this.bottomTexture = Assets.Regions.CACTUS_T.getRegion();
        this.topTexture = Assets.Regions.CACTUS_T.getRegion();
        this.sideTexture = Assets.Regions.CACTUS_SV.getRegion();
        // The bottom and top arrays come from the same region, so they hold equal mappings in
        // separate arrays.
        this.textureBUvs = Utils.calculateUVMapping(bottomTexture);
        this.textureUUvs = Utils.calculateUVMapping(topTexture);
        this.textureSUvs = Utils.calculateUVMapping(sideTexture);
        this.blockRender = new BlockRender();
        this.lightSource = false;
        this.opacity = 1f;
        this.playerCollide = true;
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
