/*
 * Checks that the Voronoi biome map and simplex noise depend only on their seed, that Voronoi
 * gives the nearest point, that noise stays within -1 to 1 and spreads, and that a NoiseManager's
 * height ignores terrain parameters set before the call. Voronoi is seeded through static calls
 * and is left at seed 7.
 */
package com.calnotra.kosmosvoxel.terrain;

import com.badlogic.gdx.math.GridPoint2;
import com.calnotra.kosmosvoxel.terrain.types.TerrainType;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The terrain generator's noise and biome map are the same for the same seed, and in range.
 */
public class NoiseAndVoronoiTest {

	@Test
	void voronoiGivesNearestPointStablePerSeed() {
		Voronoi.setSeed(7);
		// One id per sample on a 41 by 41 grid 23 units apart, from -460 to 460; the index runs
		// from 0 at (-20, -20) to 1680 at (20, 20).
		int[] ids = new int[41 * 41];
		Set<Integer> seen = new HashSet<>();
		for (int x = -20; x <= 20; x++) {
			for (int z = -20; z <= 20; z++) {
				ids[(x + 20) * 41 + z + 20] = Voronoi.getBiome(x * 23, z * 23);
				seen.add(ids[(x + 20) * 41 + z + 20]);
			}
		}
		for (int x = -20; x <= 20; x++) {
			for (int z = -20; z <= 20; z++) {
				int id = ids[(x + 20) * 41 + z + 20];
				GridPoint2 point = Voronoi.getPointById(id);
				// Each cell's point lies in its own region, and no other point is nearer.
				assertEquals(id, Voronoi.getBiome(point.x, point.y));
				// Compared only against points whose ids turned up in the grid.
				for (int other : seen) {
					assertTrue(point.dst2(x * 23, z * 23) <= Voronoi.getPointById(other).dst2(x * 23, z * 23));
				}
			}
		}

		GridPoint2 point = Voronoi.getPointById(ids[0]);
		// Changing the seed moves the point and setting it back restores it, so the point follows
		// the seed alone.
		Voronoi.setSeed(8);
		assertNotEquals(point, Voronoi.getPointById(ids[0]));
		Voronoi.setSeed(7);
		assertEquals(point, Voronoi.getPointById(ids[0]));
		for (int x = -20; x <= 20; x++) {
			for (int z = -20; z <= 20; z++) {
				assertEquals(ids[(x + 20) * 41 + z + 20], Voronoi.getBiome(x * 23, z * 23));
			}
		}
	}

	@Test
	void simplexNoiseStablePerSeedAndInRange() {
		SimplexNoise a = new SimplexNoise();
		SimplexNoise b = new SimplexNoise();
		SimplexNoise other = new SimplexNoise();
		a.seed(42);
		b.seed(42);
		other.seed(43);
		float min = 1, max = -1;
		boolean differs = false;
		for (int i = 0; i < 2000; i++) {
			float x = i * 0.37f - 300, y = i * 0.11f, z = -i * 0.53f;
			float v2 = a.generate2D(4, x, z, 0.5f, 0.05f);
			float v3 = a.generate3D(3, x, y, z, 0.6f, 0.08f);
			assertEquals(v2, b.generate2D(4, x, z, 0.5f, 0.05f));
			assertEquals(v3, b.generate3D(3, x, y, z, 0.6f, 0.08f));
			// One sample where both values differ from seed 43 is enough.
			differs |= v2 != other.generate2D(4, x, z, 0.5f, 0.05f) && v3 != other.generate3D(3, x, y, z, 0.6f, 0.08f);
			min = Math.min(min, Math.min(v2, v3));
			max = Math.max(max, Math.max(v2, v3));
		}
		assertTrue(min >= -1 && max <= 1, min + " .. " + max);
		assertTrue(max - min > 0.8f, "noise spreads: " + min + " .. " + max);
		assertTrue(differs);
	}

	@Test
	void heightWithoutTerrainTypeSetsItsParametersFromTheTerrainTypeNoise() {
		NoiseManager fresh = new NoiseManager(11);
		NoiseManager used = new NoiseManager(11);
		// Both share seed 11; equal heights show that parameters set beforehand do not carry into
		// getHeight.
		used.terrainNoise.setParametersByTerrainType(TerrainType.LOT_MOUNTAINS);
		for (int x = 0; x < 200; x += 7)
			assertEquals(fresh.getHeight(x, 20, -x), used.getHeight(x, 20, -x));
	}
}
