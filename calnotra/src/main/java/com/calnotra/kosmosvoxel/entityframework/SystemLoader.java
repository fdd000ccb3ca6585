/*
 * Fills the CoreRegistry with the world, inventory manager, event bus, a Bullet collision world
 * provider and a mapper registry, all at construction. load() then takes three entity systems and,
 * for each, shares it, adds it to the shared engine, injects its dependencies and initialises it.
 * Because the registry is filled in the constructor, every entry is present before load() injects
 * into any system.
 */
package com.calnotra.kosmosvoxel.entityframework;

import com.google.common.collect.Sets;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.entityframework.components.MeshComponent;
import com.calnotra.kosmosvoxel.entityframework.components.PositionComponent;
import com.calnotra.kosmosvoxel.entityframework.components.TextureComponent;
import com.calnotra.kosmosvoxel.entityframework.registry.CoreRegistry;
import com.calnotra.kosmosvoxel.entityframework.registry.InjectionHelper;
import com.calnotra.kosmosvoxel.entityframework.systems.ParticleSystem;
import com.calnotra.kosmosvoxel.entityframework.systems.PhysicsDebugSystem;
import com.calnotra.kosmosvoxel.entityframework.systems.RenderSystem;
import com.calnotra.kosmosvoxel.event.EventBus;
import com.calnotra.kosmosvoxel.inventory.IInventoryManager;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.physics.BulletWorldProvider;
import com.calnotra.kosmosvoxel.physics.ICollisionWorldProvider;

import java.util.HashSet;

public final class SystemLoader {
    
    public SystemLoader()
    {
        initCoreRegistry();
    }
    
    private void initCoreRegistry()
    {
        // The GameFactory values are read once, at construction.
        CoreRegistry.put(IWorld.class, GameFactory.getWorld());
        CoreRegistry.put(IInventoryManager.class, GameFactory.getInventoryManager());
        CoreRegistry.put(EventBus.class, GameFactory.getMainEventBus());
        CoreRegistry.put(ICollisionWorldProvider.class, new BulletWorldProvider());
        CoreRegistry.put(IMappersRegistry.class, createBasicComponentMapperRegistry());
    }
    
    /**
     * Pre-registers mappers for the position, texture and mesh components.
     */
    private IMappersRegistry createBasicComponentMapperRegistry()
    {
        IMappersRegistry registry = new MappersRegistry();
        registry.registerComponentMapper(PositionComponent.class);
        registry.registerComponentMapper(TextureComponent.class);
        registry.registerComponentMapper(MeshComponent.class);
        return registry;
    }
    
    private HashSet<BaseEntitySystem> loadSystemsFromModulesTMP()
    {
        // A HashSet keeps no insertion order, so the three systems are set up in no fixed order.
        return Sets.newHashSet(new BaseEntitySystem[] { new PhysicsDebugSystem(), new ParticleSystem(), new RenderSystem() });
    }
    
    public void load()
    {
        for (BaseEntitySystem newSystem : loadSystemsFromModulesTMP())
        {
            InjectionHelper.share(newSystem);
            registerSystem(newSystem);
        }
    }
    
    private void registerSystem(BaseEntitySystem system)
    {
        // The system joins the engine before injection and initialise, so it stays in the engine
        // even if initialise throws.
        EntityManager.engine.addSystem(system);
        InjectionHelper.inject(system);
        // A failing initialise is printed and logged, and load() goes on to the remaining systems.
        try {
            system.initialise();
        } catch (Exception e) {
            Debug.consoleException(e);
            Debug.logError(String.format("Failed to initialise system %s, %s", system, e.getMessage()));
        }
    }
}
