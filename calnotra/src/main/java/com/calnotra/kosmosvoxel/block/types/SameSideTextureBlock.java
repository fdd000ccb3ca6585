/*
 * Gives a block's front, back, left and right faces the same UVs by routing each to
 * getSideTextureUvs, while subclasses supply separate top and bottom mappings.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.block.Block;

public abstract class SameSideTextureBlock extends Block {
    /**
     * Holds uv texture mapping information for the side faces
     *
     * @return texture uv side
     */
    public abstract Vector2[] getSideTextureUvs();

    /**
     * Redeclared abstract so every concrete subclass must define its own top and bottom UVs.
     */
    @Override
    public abstract Vector2[] getTopTextureUvs();

    @Override
    public abstract Vector2[] getBottomTextureUvs();

    /**
     * Zero unless a subclass overrides it.
     */
    @Override
    public byte getId() {
        return 0;
    }

    @Override
    public Vector2[] getFrontTextureUvs() {
        return getSideTextureUvs();
    }

    @Override
    public Vector2[] getBackTextureUvs() {
        return getSideTextureUvs();
    }

    @Override
    public Vector2[] getLeftTextureUvs() {
        return getSideTextureUvs();
    }

    @Override
    public Vector2[] getRightTextureUvs() {
        return getSideTextureUvs();
    }

    /**
     * Null unless a subclass overrides it.
     */
    @Override
    public TextureRegion getHudTexture() {
        return null;
    }
}
