package com.calnotra.kosmosvoxel.map.generators;

import com.badlogic.gdx.math.Vector3;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.physics.Creature;
import com.calnotra.kosmosvoxel.physics.CreatureDummy;
import com.calnotra.kosmosvoxel.physics.CreatureType;
import com.calnotra.kosmosvoxel.terrain.types.BiomeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Model generator creates all models for our game.
 * Creature dummies clone are saved in memory, so we can create always new creatures optimalized.
 * 
 *
 */
public class ModelGenerator {
	
	/**
	 * Pending dummies, drained by getCreatureDummies.
	 */
	private static final List<CreatureDummy> creatureDummies = new ArrayList<>(); // List of dummies, which will be used later
	private static List<Creature> creatures = new ArrayList<>(); // List of already done creatures, we will use it for our rendering
	
	public static void generateCreature(byte block, byte upperBlock, BiomeType biomeType, float x, float y, float z) {
		// Spawns only on a nonzero block with a 0 block above it.
		if (upperBlock != 0 || block == 0) { // Not have space to spawn there
			return;
		}
		
		CreatureType creatureType = CreatureType.getCreatureType(block, biomeType); // Each creature type has its biome in which it can be generated
		if (creatureType != null) {
			creatureDummies.add(createCreature(creatureType, x, y, z));
		}
	}
	
	private static CreatureDummy createCreature(CreatureType creatureType, float x, float y, float z) {
		// Coordinates are truncated toward zero by the int casts.
		return new CreatureDummy(creatureType, (int) x, (int) y, (int) z);
	}
	
	/**
	 * Returns a copy and empties the queue, so each dummy becomes a creature only once.
	 */
	public static List<CreatureDummy> getCreatureDummies() {
		List<CreatureDummy> copyDummies = new ArrayList<>(creatureDummies);
		creatureDummies.clear();
		return copyDummies;
	}

	/**
	 * Method which returns creatures based on dummies cloned. Each new creature is added to the
	 * world, which draws and simulates it.
	 * 
	 * @param target Position given as target to aggressive creatures
	 * @return
	 */
	public static List<Creature> getCreatures(Vector3 target) {
		List<CreatureDummy> creatureDummies = getCreatureDummies();
		for (CreatureDummy creatureDummy : creatureDummies) {
			Creature creature = new Creature(creatureDummy);
			creatures.add(creature);
			GameFactory.getWorld().addActor(creature);
			if (creatureDummy.getType().isAggressive()) {
				creature.setTarget(target);
			}
		}
		// Returns the live list, which grows across calls until clear(); clear() leaves pending
		// dummies untouched.
		return creatures;
	}
	
	public static void clear() {
		creatures.clear();
	}
	
}
