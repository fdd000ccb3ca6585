/*
 * Abstract base for flat-colored blocks: each is drawn from the DEFAULT region tinted by a color
 * fixed at construction, and subclasses supply only the id.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.Color;
import com.calnotra.kosmosvoxel.Assets;

public abstract class DefaultBlock extends SingleTextureBlock {

    protected Color tileColor;

    protected DefaultBlock(Color color) {
        super(Assets.Regions.DEFAULT.getRegion());
        tileColor = color;
    }

    @Override
    public abstract byte getId();

    @Override
    public Color getTileColor() {
        return tileColor;
    }
}
