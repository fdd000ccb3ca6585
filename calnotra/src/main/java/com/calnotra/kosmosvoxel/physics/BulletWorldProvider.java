/*
 * Exposes the Bullet dynamics world held by Physics through the ICollisionWorldProvider interface.
 */
package com.calnotra.kosmosvoxel.physics;

import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;

public class BulletWorldProvider implements ICollisionWorldProvider<btDiscreteDynamicsWorld> {

    @Override
    public btDiscreteDynamicsWorld getCollisionWorld() {
        return Physics.getCollisionWorld();
    }
}
