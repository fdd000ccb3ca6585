/*
 * Abstract base for blocks drawn from the shared BASE region and tinted by a color given at
 * construction; subclasses supply only the id, and setTileColor can replace the tint later.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.badlogic.gdx.graphics.Color;
import com.calnotra.kosmosvoxel.Assets;

public abstract class ColoredBlock extends SingleTextureBlock{

    protected Color tileColor;

    protected ColoredBlock(Color color) {
        super(Assets.Regions.BASE.getRegion());
        tileColor = color;
    }

    @Override
    public abstract byte getId();

    @Override
    public Color getTileColor() {
        return tileColor;
    }

    @Override
    public void setTileColor(Color c) {
        // The reference is stored as is, so later edits to the passed Color object change this
        // block's tint.
        this.tileColor = c;
    }
}
