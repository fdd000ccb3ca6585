package com.calnotra.kosmosvoxel.map.generators;

import com.badlogic.gdx.math.GridPoint2;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.terrain.Biome;
import com.calnotra.kosmosvoxel.terrain.Voronoi;
import com.calnotra.kosmosvoxel.terrain.types.BiomeType;
import com.calnotra.kosmosvoxel.terrain.types.TerrainType;

import java.util.HashMap;

/**
 * This class generates biomes to generator. It can return existing biomes also.
 * 
 *
 */
public class BiomeGenerator {
	
	/**
	 * Shared across all callers; entries stay until clear() is called.
	 */
	private static HashMap<Integer, Biome> biomes = new HashMap<>(); // hash map of biomes
	
	/**
	 * Returns biome by its id. If it does not exist, new biome is created.
	 * 
	 * @param biomeId
	 * @return
	 */
	public static Biome getBiome(int biomeId) {
		Biome biome = biomes.get(biomeId);
		if (biome == null) { // Biome not found
			Biome newBiome = createNewBiome(biomeId);
			biomes.put(biomeId, newBiome);
			return newBiome;
		}
		
		return biome;
	}
	
	private static Biome createNewBiome(int biomeId) {
		
		// Temperature is sampled at the id's Voronoi point, so each biome gets one temperature.
		GridPoint2 point = Voronoi.getPointById(biomeId);
		
		int temperature = GameFactory.getNoiseManager().getTemperature(point.x, point.y);
		BiomeType biomeType = BiomeType.getByTemperatureAndChance(temperature);
		// Terrain type is picked independently of temperature.
		TerrainType terrainType = TerrainType.getByChance();
		return new Biome(biomeType, terrainType);
	}
	
	public static void clear() {
		biomes.clear();
	}
	
}
