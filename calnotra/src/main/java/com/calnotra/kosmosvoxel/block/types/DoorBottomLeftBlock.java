/*
 * Lower door block that uses a horizontally flipped door-bottom region for its side and top faces
 * and the unflipped region for its bottom face. UV arrays are computed once per instance from
 * these regions, and the constructor installs a plain BlockRender and makes the block fully
 * opaque, colliding and not light-emitting.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.utils.Utils;

public class DoorBottomLeftBlock extends SameSideTextureBlock {

    public static final byte ID = 78;

    /**
     * The front is the mirrored image; the paired right-hand block does the reverse, flipping the
     * back instead.
     */
    private TextureRegion frontTexture = Utils.flipTextureX(Assets.Regions.DOOR_BOTTOM.getRegion());
    private TextureRegion backTexture = Assets.Regions.DOOR_BOTTOM.getRegion();

    /**
     * Initializers run in source order, so these arrays see the regions assigned just above;
     * moving them earlier would pass null.
     */
    private Vector2[] textureFUvs = Utils.calculateUVMapping(frontTexture);
    private Vector2[] textureBUvs = Utils.calculateUVMapping(backTexture);

    public DoorBottomLeftBlock(){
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
     * Every side face shows the flipped front texture.
     */
    @Override
    public Vector2[] getSideTextureUvs() {
        return textureFUvs;
    }

    /**
     * The top face also returns the front UVs rather than a separate top texture.
     */
    @Override
    public Vector2[] getTopTextureUvs() {
        return textureFUvs;
    }

    /**
     * Only the bottom face uses the unflipped back region's UVs.
     */
    @Override
    public Vector2[] getBottomTextureUvs() {
        return textureBUvs;
    }

    /**
     * The inventory icon is the flipped front region.
     */
    @Override
    public TextureRegion getHudTexture() {
        return frontTexture;
    }
}
