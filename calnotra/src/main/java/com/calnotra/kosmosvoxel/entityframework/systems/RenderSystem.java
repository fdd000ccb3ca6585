package com.calnotra.kosmosvoxel.entityframework.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.calnotra.kosmosvoxel.entityframework.BaseEntitySystem;
import com.calnotra.kosmosvoxel.entityframework.IMappersRegistry;
import com.calnotra.kosmosvoxel.entityframework.components.MeshComponent;
import com.calnotra.kosmosvoxel.entityframework.components.PositionComponent;
import com.calnotra.kosmosvoxel.physics.Physics;

/**
 * Draws every entity that has a position and a mesh, on each engine update, through the player's
 * camera: the whole mesh as triangles with its material, translated to the entity's position.
 */
public class RenderSystem extends BaseEntitySystem {
    private IMappersRegistry mappersRegistry;
    private ImmutableArray<Entity> entities;
    private ModelBatch batch;

    @Override
    public void initialise() {
        entities = getEngine().getEntitiesFor(Family.all(PositionComponent.class, MeshComponent.class).get());
        batch = new ModelBatch();
    }

    @Override
    public void shutdown() {
        batch.dispose();
    }

    @Override
    public void update(float deltaTime) {
        if (entities.size() == 0) {
            return;
        }
        batch.begin(Physics.camera);
        for (Entity entity : entities) {
            PositionComponent position = (PositionComponent) mappersRegistry.getMapper(PositionComponent.class).get(entity);
            MeshComponent mesh = (MeshComponent) mappersRegistry.getMapper(MeshComponent.class).get(entity);
            // The batch keeps each renderable until end(), so every entity needs its own.
            Renderable renderable = new Renderable();
            int size = mesh.mesh.getNumIndices() > 0 ? mesh.mesh.getNumIndices() : mesh.mesh.getNumVertices();
            renderable.meshPart.set(null, mesh.mesh, 0, size, GL20.GL_TRIANGLES);
            renderable.material = mesh.material;
            renderable.worldTransform.setToTranslation(position.x, position.y, position.z);
            batch.render(renderable);
        }
        batch.end();
    }
}
