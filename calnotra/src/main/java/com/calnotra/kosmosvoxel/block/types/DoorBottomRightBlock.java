/*
 * Lower door block that shows the unflipped door-bottom region on its side and top faces and a
 * horizontally mirrored copy on its bottom face. Each instance computes its UV arrays once from
 * these regions; the constructor installs a plain BlockRender and sets the block fully opaque,
 * colliding and not emitting light.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.utils.Utils;

public class DoorBottomRightBlock extends SameSideTextureBlock {


    public static final byte ID = 79;

    /**
     * The front keeps the region as stored, while the back is mirrored, the reverse of the
     * left-hand door block.
     */
    private TextureRegion frontTexture = Assets.Regions.DOOR_BOTTOM.getRegion();
    private TextureRegion backTexture = Utils.flipTextureX(Assets.Regions.DOOR_BOTTOM.getRegion());

    /**
     * These initializers depend on the texture fields above having been assigned first, since
     * fields initialize in source order.
     */
    private Vector2[] textureFUvs = Utils.calculateUVMapping(frontTexture);
    private Vector2[] textureBUvs = Utils.calculateUVMapping(backTexture);

    public DoorBottomRightBlock(){
        this.blockRender = new BlockRender();
        this.lightSource=false;
        this.opacity=1f;
        this.playerCollide=true;
    }

    @Override
    public byte getId() {
        return ID;
    }

    /**
     * All side faces use the unflipped front UVs.
     */
    @Override
    public Vector2[] getSideTextureUvs() {
        return textureFUvs;
    }

    /**
     * The top face reuses the front UVs as well.
     */
    @Override
    public Vector2[] getTopTextureUvs() {
        return textureFUvs;
    }

    /**
     * The bottom face alone takes the mirrored back UVs.
     */
    @Override
    public Vector2[] getBottomTextureUvs() {
        return textureBUvs;
    }

    /**
     * The inventory icon shows the unflipped front region.
     */
    @Override
    public TextureRegion getHudTexture() {
        return frontTexture;
    }
}
