/*
 * Upper half of the left door leaf: a solid block (opacity 1, collides with the player, emits no
 * light) whose faces all come from the DOOR_TOP region. The constructor mirrors the front region
 * along X, so side and top faces use the mirrored UVs while only the bottom uses the plain ones,
 * and the HUD icon is the mirrored region.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.utils.Utils;

/**
 * Top part of the door on the left side.
 */
public class DoorTopLeftBlock extends SameSideTextureBlock {
    public static final byte ID = 80;

    private TextureRegion frontTexture;
    private TextureRegion backTexture;
    private Vector2[] textureFUvs;
    private Vector2[] textureBUvs;

    public DoorTopLeftBlock() {
        frontTexture = Assets.Regions.DOOR_TOP.getRegion();
        backTexture = Assets.Regions.DOOR_TOP.getRegion();
        frontTexture = Utils.flipTextureX(frontTexture);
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
