/*
 * Opaque, collidable cactus block with id 72, drawn by a plain BlockRender. The constructor loads
 * two regions and computes their UV arrays once. The field called topTexture holds CACTUS_SH and
 * feeds the top and bottom faces, while sideTexture holds CACTUS_T and feeds the side faces and
 * the HUD icon.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.utils.Utils;

public class CactusHFBBlock extends SameSideTextureBlock {

    public static final byte ID = 72;

    private TextureRegion topTexture;
    private TextureRegion sideTexture;

    private Vector2[] textureUUvs;
    private Vector2[] textureSUvs;

    public CactusHFBBlock(){
        super();
        this.topTexture = Assets.Regions.CACTUS_SH.getRegion();
        this.sideTexture = Assets.Regions.CACTUS_T.getRegion();
        // Each getter returns these arrays themselves, so every caller shares the same instances.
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
        return textureUUvs;
    }

    @Override
    public TextureRegion getHudTexture() {
        return sideTexture;
    }
}
