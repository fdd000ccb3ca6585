package com.calnotra.kosmosvoxel.entityframework.components;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * reset() leaves the region as it is.
 */
public final class TextureComponent extends BasePoolableComponent {

    /**
     * entity's image
     */
    public TextureRegion region;

}
