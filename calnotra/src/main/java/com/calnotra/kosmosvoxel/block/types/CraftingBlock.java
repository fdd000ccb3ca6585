/*
 * Workbench block whose top and bottom faces share one texture and whose sides use another, with
 * each getter returning a UV array computed once per instance. The constructor installs a plain
 * BlockRender and marks the block as colliding and not emitting light, with opacity just under 1.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.utils.Utils;

public class CraftingBlock extends SameSideTextureBlock {

    public static final byte ID = 120;

    protected TextureRegion upDownTexture = Assets.Regions.WORKBENCH_TOP.getRegion();
    protected TextureRegion sideTexture = Assets.Regions.WORKBENCH_SIDE.getRegion();

    /**
     * Field initializers run in source order, so these arrays see the regions assigned above;
     * placing them before those fields would pass null to calculateUVMapping.
     */
    protected Vector2[] textureUDUvs = Utils.calculateUVMapping(upDownTexture);
    protected Vector2[] textureSUvs = Utils.calculateUVMapping(sideTexture);

    public CraftingBlock(){
        this.blockRender = new BlockRender();
        this.lightSource=false;
        this.opacity=0.99f;
        this.playerCollide=true;
    }
    @Override
    public byte getId() {
        return ID;
    }

    /**
     * The same side array serves every side face.
     */
    @Override
    public Vector2[] getSideTextureUvs() {
        return textureSUvs;
    }

    @Override
    public Vector2[] getTopTextureUvs() {
        return textureUDUvs;
    }

    /**
     * The bottom reuses the top's array, so both faces show the same texture.
     */
    @Override
    public Vector2[] getBottomTextureUvs() {
        return textureUDUvs;
    }

    /**
     * The inventory icon is the side texture, not the top.
     */
    @Override
    public TextureRegion getHudTexture() {
        return sideTexture;
    }
}
