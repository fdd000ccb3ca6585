package com.calnotra.kosmosvoxel.physics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;

/**
 * Motion state that shares the given matrix: Bullet reads the body's transform from it and writes
 * the simulated transform back into it, so a model instance's transform follows its body.
 */
public class MyMotionState extends btMotionState {
    private final Matrix4 transform;

    public MyMotionState(Matrix4 transform) {
        this.transform = transform;
    }

    @Override
    public void getWorldTransform(Matrix4 worldTrans) {
        worldTrans.set(transform);
    }

    @Override
    public void setWorldTransform(Matrix4 worldTrans) {
        transform.set(worldTrans);
    }
}
