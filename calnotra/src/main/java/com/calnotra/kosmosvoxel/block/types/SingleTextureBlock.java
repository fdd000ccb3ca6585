package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.utils.Utils;

/**
 * Base for blocks that draw one texture region on all six faces.
 */
public abstract class SingleTextureBlock extends Block {
    /**
     * Block texture
     */
    protected TextureRegion texture;
    /**
     * Texture uv mapping
     */
    protected Vector2[] textureUvs;

    /**
     * Subclasses that change opacity, render, collision or light must do it after this call, since
     * it assigns all four.
     */
    protected SingleTextureBlock(TextureRegion texture) {
        this.texture = texture;
        // With a null texture the UV array stays null, and every face getter then returns null.
        textureUvs = null;
        if (texture != null) {
            textureUvs = Utils.calculateUVMapping(texture);
        }
        blockRender = new BlockRender();
        lightSource = false;
        opacity = 1f;
        playerCollide = true;
    }
    @Override
    public abstract byte getId();

    /**
     * Holds uv texture mapping information for the front face
     *
     * @return texture uv
     */
    @Override
    public Vector2[] getFrontTextureUvs() {
        return textureUvs;
    }

    /**
     * Holds uv texture mapping information for the back face
     *
     * @return texture uv
     */
    @Override
    public Vector2[] getBackTextureUvs() {
        return textureUvs;
    }

    /**
     * Holds uv texture mapping information for the left face
     *
     * @return texture uv left
     */
    @Override
    public Vector2[] getLeftTextureUvs() {
        return textureUvs;
    }

    /**
     * Holds uv texture mapping information for the right face
     *
     * @return texture uv right
     */
    @Override
    public Vector2[] getRightTextureUvs() {
        return textureUvs;
    }

    /**
     * Holds uv texture mapping information for the top face
     *
     * @return texture uv top
     */
    @Override
    public Vector2[] getTopTextureUvs() {
        return textureUvs;
    }

    /**
     * Holds uv texture mapping information for the bottom face
     *
     * @return texture uv bottom
     */
    @Override
    public Vector2[] getBottomTextureUvs() {
        return textureUvs;
    }


    @Override
    public TextureRegion getHudTexture() {
        return texture;
    }
}
