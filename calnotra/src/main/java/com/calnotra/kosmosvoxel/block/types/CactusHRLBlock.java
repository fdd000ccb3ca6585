/*
 * Opaque, collidable cactus block with id 71, drawn by a plain BlockRender. Unlike id 72, all
 * three face getters, side, top and bottom, return the UVs computed from CACTUS_SH. The HUD icon
 * still shows the CACTUS_T region, which is held in sideTexture.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.utils.Utils;

public class CactusHRLBlock extends SameSideTextureBlock {

    public static final byte ID = 71;

    private TextureRegion topTexture;
    private TextureRegion sideTexture;

    private Vector2[] textureUUvs;
    private Vector2[] textureSUvs;

    public CactusHRLBlock(){
        super();
        this.topTexture = Assets.Regions.CACTUS_SH.getRegion();
        this.sideTexture = Assets.Regions.CACTUS_T.getRegion();
        // Both UV arrays are computed here, but the face getters below read only textureUUvs.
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
        return textureUUvs;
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
