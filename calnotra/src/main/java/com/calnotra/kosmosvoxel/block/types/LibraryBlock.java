/*
 * Shared base for the library pieces: the sides show the LIBRARY book region and the top and
 * bottom show LIBRARY_SIDE, with UVs computed once per instance. The four subclasses shown only
 * supply an ID, so the back, front, left and right pieces render identically. All are solid,
 * colliding and non-emitting, with opacity 0.99 and the book region as the HUD icon.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.utils.Utils;

/**
 * Library block with the book texture on the sides
 * and the library side texture on the top and bottom.
 */
public abstract class LibraryBlock extends SameSideTextureBlock {
    protected TextureRegion bookTexture;
    protected TextureRegion sideTexture;
    protected Vector2[] textureFUvs;
    protected Vector2[] textureSUvs;

    public LibraryBlock() {
        bookTexture = Assets.Regions.LIBRARY.getRegion();
        sideTexture = Assets.Regions.LIBRARY_SIDE.getRegion();
        // textureFUvs is the book mapping used on the sides; textureSUvs serves the top and bottom
        // faces, not the sides.
        textureFUvs = Utils.calculateUVMapping(bookTexture);
        textureSUvs = Utils.calculateUVMapping(sideTexture);
        blockRender = new BlockRender();
        lightSource = false;
        opacity = 0.99f;
        playerCollide = true;
    }

    @Override
    public Vector2[] getSideTextureUvs() {
        return textureFUvs;
    }

    @Override
    public Vector2[] getTopTextureUvs() {
        return textureSUvs;
    }

    @Override
    public Vector2[] getBottomTextureUvs() {
        return textureSUvs;
    }

    @Override
    public TextureRegion getHudTexture() {
        return bookTexture;
    }
}
