package com.calnotra.kosmosvoxel.terrain;

import com.badlogic.gdx.math.GridPoint2;

/**
 * Biome map on the x/z plane: the plane is cut into square cells and each cell holds one point,
 * placed by the seed. A column belongs to the cell whose point is nearest, and the biome id is that
 * cell's grid position packed into an int (cell x in the high 16 bits, cell z in the low 16), so
 * the same seed always gives the same ids and points.
 */
public class Voronoi {

    /**
     * Side of a cell in blocks.
     */
    private static final int CELL_SIZE = 128;

    private static int seed;

    public static void setSeed(int seed) {
        Voronoi.seed = seed;
    }

    /**
     * Id of the point nearest to the column. Points lie in the middle half of their cell, so one of
     * the 3x3 cells around the column always holds the nearest one; on a tie the first cell in x,
     * then z order wins.
     */
    public static int getBiome(int x, int z) {
        int cellX = Math.floorDiv(x, CELL_SIZE);
        int cellZ = Math.floorDiv(z, CELL_SIZE);
        int nearestId = 0;
        long nearestDistance = Long.MAX_VALUE;
        for (int i = cellX - 1; i <= cellX + 1; i++) {
            for (int j = cellZ - 1; j <= cellZ + 1; j++) {
                int hash = hash(i, j);
                long dx = pointX(i, hash) - x;
                long dz = pointZ(j, hash) - z;
                long distance = dx * dx + dz * dz;
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearestId = (i << 16) | (j & 0xFFFF);
                }
            }
        }
        return nearestId;
    }

    /**
     * The point of the cell with this id, as (x, z) in GridPoint2's x and y.
     */
    public static GridPoint2 getPointById(int id) {
        int cellX = id >> 16;
        int cellZ = (short) id;
        int hash = hash(cellX, cellZ);
        return new GridPoint2(pointX(cellX, hash), pointZ(cellZ, hash));
    }

    private static int pointX(int cellX, int hash) {
        return cellX * CELL_SIZE + CELL_SIZE / 4 + (hash & (CELL_SIZE / 2 - 1));
    }

    private static int pointZ(int cellZ, int hash) {
        return cellZ * CELL_SIZE + CELL_SIZE / 4 + ((hash >>> 16) & (CELL_SIZE / 2 - 1));
    }

    /**
     * Mixes the seed and the cell position into well spread bits (the finaliser of MurmurHash3).
     */
    private static int hash(int cellX, int cellZ) {
        int h = seed + cellX * 0x9E3779B1 + cellZ * 0x85EBCA77;
        h = (h ^ (h >>> 16)) * 0x85EBCA6B;
        h = (h ^ (h >>> 13)) * 0xC2B2AE35;
        return h ^ (h >>> 16);
    }
}
