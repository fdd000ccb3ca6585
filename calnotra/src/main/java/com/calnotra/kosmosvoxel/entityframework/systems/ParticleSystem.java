package com.calnotra.kosmosvoxel.entityframework.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.calnotra.kosmosvoxel.entityframework.BaseEntitySystem;
import com.calnotra.kosmosvoxel.entityframework.IMappersRegistry;
import com.calnotra.kosmosvoxel.entityframework.components.MeshComponent;
import com.calnotra.kosmosvoxel.entityframework.components.PositionComponent;
import com.calnotra.kosmosvoxel.entityframework.components.TextureComponent;
import com.calnotra.kosmosvoxel.physics.Physics;

/**
 * Draws every entity that has a position and a texture but no mesh as a particle, on each engine
 * update: a square of its texture region, a quarter block wide, centred on the position and turned
 * to face the player's camera.
 */
public class ParticleSystem extends BaseEntitySystem {
    private static final float SIZE = 0.25f;

    private IMappersRegistry mappersRegistry;
    private ImmutableArray<Entity> particles;
    /**
     * Created with the first particle: its strategy sorts by the camera it is built with.
     */
    private DecalBatch batch;

    @Override
    public void initialise() {
        particles = getEngine().getEntitiesFor(
                Family.all(PositionComponent.class, TextureComponent.class).exclude(MeshComponent.class).get());
    }

    @Override
    public void shutdown() {
        if (batch != null) {
            batch.dispose();
        }
    }

    @Override
    public void update(float deltaTime) {
        if (particles.size() == 0) {
            return;
        }
        if (batch == null) {
            batch = new DecalBatch(new CameraGroupStrategy(Physics.camera));
        }
        for (Entity entity : particles) {
            PositionComponent position = (PositionComponent) mappersRegistry.getMapper(PositionComponent.class).get(entity);
            TextureComponent texture = (TextureComponent) mappersRegistry.getMapper(TextureComponent.class).get(entity);
            // The batch keeps each decal until flush(), so every particle needs its own.
            Decal decal = Decal.newDecal(SIZE, SIZE, texture.region, true);
            decal.setPosition(position.x, position.y, position.z);
            decal.lookAt(Physics.camera.position, Physics.camera.up);
            batch.add(decal);
        }
        batch.flush();
    }
}
