package com.calnotra.kosmosvoxel.entityframework.components;

import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.utils.ArrayMap;

public final class AnimationComponent extends BasePoolableComponent {
    /**
     * Animations are keyed by name. The map is created once and reset() clears it.
     */
    public ArrayMap<String, Animation> animations;
    
    public AnimationComponent() {
        animations = new ArrayMap<String, Animation>();
    }

    @Override
    public void reset() {
        animations.clear();
    }
}
