/*
 * Holds one shared pooled Ashley engine, with helpers that create entities carrying pooled
 * components and query entities by component set.
 */
package com.calnotra.kosmosvoxel.entityframework;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.ashley.utils.ImmutableArray;

public final class EntityManager {
    public static final PooledEngine engine = new PooledEngine();

    @SafeVarargs 
    public static Entity createEntity(Class<? extends Component>... components) {
        Entity e = engine.createEntity();
		// The entity is in the engine before its components, each taken from the engine's pool,
		// are attached.
		engine.addEntity(e);
		for (Class<? extends Component> c : components) {
		    e.add(engine.createComponent(c));
		}
		return e;
    }
    
    @SafeVarargs
    public static ImmutableArray<Entity> getEntitiesFor(Class<? extends Component>... components) {
        // Matches entities that have every listed class; with none listed, the family matches all
        // entities.
        return engine.getEntitiesFor(Family.all(components).get());
    }

}
