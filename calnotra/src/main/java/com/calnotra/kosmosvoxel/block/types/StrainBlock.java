package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calnotra.kosmosvoxel.Assets;

/**
 * Strain block
 */
public class StrainBlock extends SingleTextureBlock {
    /**
     * Texture to be displayed on hud
     */
    private TextureRegion hudTexture;

    public static final byte ID = 28;

    /**
     * Strain block has all six faces with the same texture
     */
    public StrainBlock() {
        // The base texture field holds the side region, so only the HUD getter differs.
        super(Assets.Regions.STRAIN_S.getRegion());
        hudTexture = Assets.Regions.STRAIN_T.getRegion();
    }

    /**
     * Get id of the block
     */
    @Override
    public byte getId() {
        return ID;
    }

    /**
     * Returns the texture specified to be displayed on the HUD bar
     */
    @Override
    public TextureRegion getHudTexture() {
        return hudTexture;
    }
}
