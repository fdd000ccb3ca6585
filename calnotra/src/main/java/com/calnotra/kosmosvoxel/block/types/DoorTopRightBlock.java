/*
 * Upper half of the right door leaf, set up like the left one except that the back region is
 * mirrored instead of the front. Side and top faces therefore use the plain DOOR_TOP UVs, the
 * bottom uses the mirrored ones, and the HUD shows the unmirrored region. The block is fully
 * opaque, emits no light and collides with the player.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.utils.Utils;

/**
 * Top part of the door on the right side.
 */
public class DoorTopRightBlock extends SameSideTextureBlock {
    public static final byte ID = 81;

    private TextureRegion frontTexture;
    private TextureRegion backTexture;
    private Vector2[] textureFUvs;
    private Vector2[] textureBUvs;

    public DoorTopRightBlock() {
        frontTexture = Assets.Regions.DOOR_TOP.getRegion();
        backTexture = Assets.Regions.DOOR_TOP.getRegion();
        // Only the back is mirrored here, the reverse of DoorTopLeftBlock, so the two leaves show
        // opposite orientations on the same faces.
        backTexture = Utils.flipTextureX(backTexture);
        textureFUvs = Utils.calculateUVMapping(frontTexture);
        textureBUvs = Utils.calculateUVMapping(backTexture);
        blockRender = new BlockRender();
        lightSource = false;
        opacity = 1.0f;
        playerCollide = true;
    }

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public Vector2[] getSideTextureUvs() {
        return textureFUvs;
    }

    @Override
    public Vector2[] getTopTextureUvs() {
        return textureFUvs;
    }

    @Override
    public Vector2[] getBottomTextureUvs() {
        return textureBUvs;
    }

    @Override
    public TextureRegion getHudTexture() {
        return frontTexture;
    }
}
