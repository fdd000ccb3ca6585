package com.calnotra.kosmosvoxel.map.generators;

import com.badlogic.gdx.math.GridPoint2;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.TestGdx;
import com.calnotra.kosmosvoxel.map.BuildingPlace;
import com.calnotra.kosmosvoxel.map.Room;
import com.calnotra.kosmosvoxel.settings.ProceduralSettings;
import com.calnotra.kosmosvoxel.settings.TerrainSettings;
import com.calnotra.kosmosvoxel.terrain.Biome;
import com.calnotra.kosmosvoxel.terrain.Voronoi;
import com.calnotra.kosmosvoxel.terrain.types.BiomeType;
import com.calnotra.kosmosvoxel.terrain.types.TerrainType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The rules the generated world rests on: biomes per Voronoi cell, building plots and trees on the
 * terrain, with the settings the procedural settings window writes.
 */
public class GeneratorsTest {

	@BeforeAll
	static void setUp() {
		TestGdx.startWithBlocks();
		ProceduralSettings.setCustomSetting(true);
	}

	@AfterAll
	static void restoreDefaults() {
		ProceduralSettings.setCustomSetting(false);
		ProceduralSettings.setIce(true);
		ProceduralSettings.setForrest(false);
		ProceduralSettings.setDesert(false);
		ProceduralSettings.setTreesDensity(1);
	}

	@Test
	void eachVoronoiCellHasOneBiomeOfAnEnabledType() {
		enableOnly(BiomeType.DESERT);
		Voronoi.setSeed(5);
		BiomeGenerator.clear();
		Map<Integer, Biome> byCell = new HashMap<>();
		for (int x = -600; x <= 600; x += 37)
			for (int z = -600; z <= 600; z += 37) {
				int id = Voronoi.getBiome(x, z);
				Biome biome = BiomeGenerator.getBiome(id);
				assertSame(byCell.computeIfAbsent(id, key -> biome), biome);
				assertEquals(BiomeType.DESERT, biome.getBiomeType());
			}
		assertTrue(byCell.size() > 1);

		// Outside custom settings a cell's type fits the temperature at its point (GRASS is the
		// fallback when none does).
		ProceduralSettings.setCustomSetting(false);
		enableOnly(BiomeType.values());
		BiomeGenerator.clear();
		for (int id : byCell.keySet()) {
			GridPoint2 point = Voronoi.getPointById(id);
			int temperature = GameFactory.getNoiseManager().getTemperature(point.x, point.y);
			BiomeType type = BiomeGenerator.getBiome(id).getBiomeType();
			assertTrue(type == BiomeType.GRASS || temperature >= type.getTemperatureFrom() && temperature <= type.getTemperatureTo());
		}
		ProceduralSettings.setCustomSetting(true);
	}

	@Test
	void buildingPlotsDoNotOverlapAndStandOnAFoundation() {
		ProceduralSettings.setBuildings(true);
		BuildingGenerator.init();
		List<BuildingPlace> places = new ArrayList<>();
		for (int x = -1000; x <= 1000; x += 8)
			for (int z = -1000; z <= 1000; z += 8) {
				BuildingPlace place = BuildingGenerator.getBuildingPlace(x, z, 40, TerrainType.NORMAL);
				if (place != null && !places.contains(place)) places.add(place);
			}
		assertFalse(places.isEmpty());
		for (BuildingPlace a : places)
			for (BuildingPlace b : places)
				assertTrue(a == b || !a.isInBuilding(b) && !b.isInBuilding(a));

		// At the building's corner the foundation (rock) reaches up to its base, brick walls rise
		// six more.
		GridPoint2 corner = new GridPoint2(places.get(0).getPoint1()).add(6, 6);
		int base = 0;
		while (places.get(0).getBuildingBlock(corner.x, base, corner.y) == 6) base++;
		assertTrue(base > 0);
		for (int y = base; y <= base + 6; y++)
			assertEquals(21, places.get(0).getBuildingBlock(corner.x, y, corner.y));

		// A new world's init replaces the places of the one before.
		BuildingGenerator.init();
		for (BuildingPlace place : places) {
			GridPoint2 inside = new GridPoint2(place.getPoint1()).add(6, 6);
			assertNotSame(place, BuildingGenerator.getBuildingPlace(inside.x, inside.y, 40, TerrainType.NORMAL));
		}
	}

	@Test
	void roomFurnitureKeepsClearOfTheDoors() {
		int furnished = 0;
		for (int n = 0; n < 300; n++) {
			// A 5 x 5 room inside outer walls, with doors in the wall rows above and below it.
			int[][] scheme = new int[7][7];
			for (int x = 0; x < 7; x++)
				for (int y = 0; y < 7; y++)
					scheme[x][y] = x % 6 == 0 || y % 6 == 0 ? BuildingGenerator.WALL_OUT : 0;
			scheme[0][3] = scheme[6][3] = BuildingGenerator.DOOR;
			new Room(scheme, new GridPoint2(1, 1)).createDoorAndWindow();
			assertEquals(BuildingGenerator.ROOM, scheme[1][3]);
			assertEquals(BuildingGenerator.ROOM, scheme[5][3]);
			if (scheme[1][2] != BuildingGenerator.ROOM || scheme[5][4] != BuildingGenerator.ROOM) furnished++;
		}
		assertTrue(furnished > 0);
	}

	@Test
	void treesGrowFromTheSurface() {
		enableOnly(BiomeType.FORREST);
		ProceduralSettings.setTreesDensity(100);
		TerrainSettings terrain = TerrainSettings.defaultSettings();
		terrain.setFlat(false);
		// A fixed seed keeps the terrain the same between runs.
		terrain.setSeed(0);
		TerrainGenerator.init(terrain);
		BiomeGenerator.clear();
		TreeGenerator.init();

		// Trunks are counted per quadrant around the origin; the terrain generator asks for the
		// trees of each column it builds.
		Set<Integer> quadrants = new HashSet<>();
		for (int x = -112; x < 112; x++)
			for (int z = -112; z < 112; z++) {
				TreeGenerator.tryGenerateTrees(x, z);
				int bottom = 0;
				while (bottom < 64 && !Byte.valueOf((byte) 28).equals(TreeGenerator.getTreeBlock(x, bottom, z))) bottom++;
				if (bottom == 64) continue;
				quadrants.add((x < 0 ? 1 : 0) + (z < 0 ? 2 : 0));
				// The trunk replaces the first solid block under air, scanning down from 49.
				int surface = 49;
				while (TerrainGenerator.generateBlock(x, surface, z, false).getId() == 0) surface--;
				assertEquals(surface, bottom, "trunk at " + x + ", " + z);
			}
		assertEquals(4, quadrants.size());
	}

	private static void enableOnly(BiomeType... types) {
		List<BiomeType> on = List.of(types);
		ProceduralSettings.setIce(on.contains(BiomeType.SNOW));
		ProceduralSettings.setCold(on.contains(BiomeType.COLD));
		ProceduralSettings.setForrest(on.contains(BiomeType.FORREST));
		ProceduralSettings.setGrass(on.contains(BiomeType.GRASS));
		ProceduralSettings.setDesert(on.contains(BiomeType.DESERT));
	}
}
