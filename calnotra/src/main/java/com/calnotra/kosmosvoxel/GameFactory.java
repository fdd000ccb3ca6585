/*
 * Holds process-wide game services as static fields of a single enum constant. They are created
 * once, in textual order, when the enum class is first used, and INSTANCE also holds the current
 * world. Callers reach everything through static getters. register() installs the world and
 * regenerate() replaces it, so getWorld() and getChunkManager() rely on one of them having run.
 */
package com.calnotra.kosmosvoxel;

import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.event.EventBus;
import com.calnotra.kosmosvoxel.inventory.HoldableInventory;
import com.calnotra.kosmosvoxel.inventory.IInventoryManager;
import com.calnotra.kosmosvoxel.inventory.Inventory;
import com.calnotra.kosmosvoxel.inventory.InventoryManager;
import com.calnotra.kosmosvoxel.map.ChunkManager;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.World;
import com.calnotra.kosmosvoxel.settings.GameSettings;
import com.calnotra.kosmosvoxel.simulation.SimulationDebugger;
import com.calnotra.kosmosvoxel.terrain.NoiseManager;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum GameFactory {
	INSTANCE;

	private static final Debug debug;
	private static final ExecutorService threadPool;

	static {
		debug = new Debug(true);
		// One worker fewer than the available processors, but at least one: 8 processors give 7
		// threads and 1 gives 1. The static block sits above the event buses so the pool exists
		// when they are constructed.
		threadPool = Executors.newFixedThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors() - 1));
	}

	private static final GameSettings settings = new GameSettings();

	private static final EventBus mainEventBus = new EventBus(threadPool);
	private static final EventBus terrainEventBus = new EventBus(threadPool);

	/**
	 * Relies on settings being initialized first, which its textual position ensures.
	 */
	private static final NoiseManager noiseManager = new NoiseManager(settings.getTerrainSettings().getSeed());

	private static final SimulationDebugger simulationDebugger = new SimulationDebugger();

	private static final IInventoryManager inventoryManager = new InventoryManager(new HoldableInventory(), new Inventory());

	private World worldInstance = null;

	private void setWorldInstance(World world) {
		worldInstance = world;
	}

	/**
	 * Replaces the current world with a new one built from the global settings. The old world's
	 * chunk files in the working directory are deleted first, so none of them loads into the new one.
	 */
	private void regenerateWorld() {
		// Only files in the working directory whose names start with chunk( are deleted, and the
		// new World is created after that.
		for (File file : new File(".").listFiles((dir, name) -> name.startsWith("chunk(")))
			file.delete();
		worldInstance = new World(getSettings().getGlobalSettings());
	}

	public static void regenerate() {
		INSTANCE.regenerateWorld();
	}

	public static void register(World world) {
		INSTANCE.setWorldInstance(world);
	}

	public static IWorld getWorld() {
		return INSTANCE.worldInstance;
	}

	public static Debug getDebug() {
		return debug;
	}

	public static EventBus getMainEventBus() {
		return mainEventBus;
	}

	public static EventBus getTerrainEventBus() {
		return terrainEventBus;
	}

	public static GameSettings getSettings() {
		return settings;
	}

	public static ChunkManager getChunkManager() {
		// Goes through the current world, so the result follows a regenerate().
		return getWorld().getChunkManager();
	}

	public static ExecutorService getThreadPool() {
		return threadPool;
	}

	public static NoiseManager getNoiseManager() {
		return noiseManager;
	}

	public static SimulationDebugger getSimulationDebugger() {
		return simulationDebugger;
	}

	public static IInventoryManager getInventoryManager() {
		return inventoryManager;
	}

}
