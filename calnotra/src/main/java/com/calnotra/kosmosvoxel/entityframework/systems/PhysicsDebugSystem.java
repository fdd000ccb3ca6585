package com.calnotra.kosmosvoxel.entityframework.systems;

import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.entityframework.BaseEntitySystem;
import com.calnotra.kosmosvoxel.physics.ICollisionWorldProvider;

/**
 * Shows the number of collision objects in the physics world (ground meshes, the player) on the
 * debug overlay, counted on each engine update.
 */
public class PhysicsDebugSystem extends BaseEntitySystem {
    private ICollisionWorldProvider<btDiscreteDynamicsWorld> collisionWorldProvider;
    private int collisionObjects;
    private int debugItemId;

    @Override
    public void initialise() {
        debugItemId = Debug.addItemRender(debugItem -> {
            debugItem.setRedColor();
            debugItem.printLine("Collision objects: " + collisionObjects);
            return debugItem.getNextLine();
        });
    }

    @Override
    public void shutdown() {
        Debug.removeItemRender(debugItemId);
    }

    @Override
    public void update(float deltaTime) {
        collisionObjects = collisionWorldProvider.getCollisionWorld().getNumCollisionObjects();
    }
}
