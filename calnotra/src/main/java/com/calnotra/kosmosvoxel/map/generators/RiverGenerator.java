/*
 * Precomputes river and waterfall blocks into a sparse map from block positions to block ids,
 * which getRiverBlock answers from. The world is cut into square regions of generatingSize blocks
 * per side. init fills the origin region and its four axial neighbours. tryGenerateRivers, called
 * from TerrainGenerator.generateBlock, fills any other region the first time a coordinate in it is
 * requested. In each region, high random sample points are sorted tallest first, and each one
 * starts a river that walks downhill through neighbouring columns, carving a three-wide channel
 * with banks and dropping waterfalls where the ground falls steeply. All state is static and
 * shared by every caller.
 */
package com.calnotra.kosmosvoxel.map.generators;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.GridPoint3;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.block.types.FrozenRiverBlock;
import com.calnotra.kosmosvoxel.block.types.FrozenWaterFallBlock;
import com.calnotra.kosmosvoxel.block.types.RiverBlock;
import com.calnotra.kosmosvoxel.block.types.WaterFallBlock;
import com.calnotra.kosmosvoxel.map.Chunk;
import com.calnotra.kosmosvoxel.settings.ProceduralSettings;
import com.calnotra.kosmosvoxel.terrain.Biome;
import com.calnotra.kosmosvoxel.terrain.NoiseManager;
import com.calnotra.kosmosvoxel.terrain.Voronoi;
import com.calnotra.kosmosvoxel.utils.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RiverGenerator {

    /**
     * Sparse store of river block ids, filled through Utils.addToMap and read by getRiverBlock;
     * init replaces it with an empty map each time it runs.
     */
    private static Map<String, Byte> riverMap;
    /**
     * Stays false while rivers are disabled, so tryGenerateRivers does nothing and getRiverBlock
     * returns null.
     */
    private static boolean init = false;
    /**
     * Side length in blocks of one generation region, thirty-two chunk widths.
     */
    private final static int generatingSize = Chunk.WIDTH * 32;
    /**
     * Depth of the channel floor below the surface; also the climb beyond which a river stops and
     * the drop beyond which a waterfall may form.
     */
    private static final int deep = 2;
    /**
     * Keys of regions already generated or being generated, so each region is traced at most once
     * until the next init.
     */
    private static Set<String> generated;

    /**
     * Clears both maps before checking the setting, so calling it again discards all earlier
     * rivers; init becomes true only after the five starting regions are traced, and the terrain
     * probes made while tracing run with generators off.
     */
    public static void init() {

        riverMap = new HashMap<>();
        generated = new HashSet<>();

        if (!ProceduralSettings.isRivers()) {
            init = false;
            return;
        }

        generateRivers(0, 0);
        generateRivers(1, 0);
        generateRivers(0, 1);
        generateRivers(-1, 0);
        generateRivers(0, -1);

        init = true;

    }

    /**
     * Maps a world coordinate to its region offsets and traces that region on first request; for a
     * region already done, the call costs only a set lookup.
     */
    public static void tryGenerateRivers(float x, float z) {

        if (!init) {
            return;
        }

        // Floor division: x = 1000 gives 1, x = -1000 gives -2, and anything from -512 to -1
        // gives -1.
        int offsetX = (int) Math.floor(x / generatingSize);
        int offsetZ = (int) Math.floor(z / generatingSize);

        boolean contains = generated.contains(generateKey(offsetX, offsetZ));

        if (!contains) {
            generateRivers(offsetX, offsetZ);
        }
    }

    private static void generateRivers(int offsetX, int offsetZ) {

        // Marked before any work, so the region counts as done even when none of its samples
        // qualify.
        generated.add(generateKey(offsetX, offsetZ));

        // Regions extend away from zero. Offset 1 spans 512..1024, offset -1 spans 0..-512 and
        // offset -2 spans -512..-1024, with the bounds swapped below so the lower value is passed
        // first.
        int directionX = offsetX < 0 ? -1 : 1;
        int directionZ = offsetZ < 0 ? -1 : 1;

        int sizeFromX = generatingSize * (offsetX < 0 ? offsetX + 1 : offsetX);
        int sizeToX = sizeFromX + generatingSize * directionX;
        int sizeFromZ = generatingSize * (offsetZ < 0 ? offsetZ + 1 : offsetZ);
        int sizeToZ = sizeFromZ + generatingSize * directionZ;

        NoiseManager noiseManager = GameFactory.getNoiseManager();

        // Fixed height at which terrain noise is sampled for start points.
        int y = 64;

        Map<GridPoint2, Integer> startPoints = new HashMap<>();

        // 500 random samples per region; only columns whose noise height exceeds 32 become
        // candidates, and two samples on the same column keep the later height, so there can be
        // fewer than 500 candidates.
        for (int i = 0; i < 500; i++) {

            int x;
            int z;

            if (directionX == 1) {
                x = Utils.randomRange(sizeFromX, sizeToX);
            } else {
                x = Utils.randomRange(sizeToX, sizeFromX);
            }

            if (directionZ == 1) {
                z = Utils.randomRange(sizeFromZ, sizeToZ);
            } else {
                z = Utils.randomRange(sizeToZ, sizeFromZ);
            }

            int biomeId = Voronoi.getBiome(x, z);
            Biome biome = BiomeGenerator.getBiome(biomeId);

            float height = noiseManager.getHeight(x, y, z, biome.getTerrainType());

            if (height > 32) {
                startPoints.put(new GridPoint2(x, z), (int) height);
            }

        }

        // highest start points first
        Map<GridPoint2, Integer> sortedStartPoints = sortByComparator2(startPoints, false);

        int numOfRivers;

        // Custom settings use the configured density as is; otherwise a random count between 200
        // and 400 is drawn, and fewer rivers are traced when there are fewer candidates.
        if (ProceduralSettings.isCustomSetting()) {
            numOfRivers = ProceduralSettings.getRiversDensity();
        } else {
            numOfRivers = Utils.randomRange(200, 400);
        }

        int rivers = 0;

        // Iteration follows descending height, so the cap keeps the tallest candidates.
        for (Map.Entry<GridPoint2, Integer> entry : sortedStartPoints.entrySet()) {

            // Checked before each river, so a count of zero or less gives none.
            if (rivers >= numOfRivers) {
                break;
            }

            generateRiver(entry);

            rivers++;

        }
    }

    /**
     * Traces one river from a candidate column, writing channel, bank and waterfall blocks into
     * riverMap until it climbs, reaches water level or runs 500 steps.
     */
    private static void generateRiver(Map.Entry<GridPoint2, Integer> entry) {

        GridPoint2 point = entry.getKey();
        int y = entry.getValue();

        Set<String> usedPoints = new HashSet<>();

        // descend to the first solid block
        for (; y > 0; y--) {

            Block block = TerrainGenerator.generateBlock(point.x, y, point.y, false);

            if (block != null && block.getId() != AirBlock.ID) {
                break;
            }
        }

        GridPoint3 startPoint = new GridPoint3(point.x, y, point.y);
        GridPoint3 nextPoint = new GridPoint3(startPoint);
        GridPoint3 oldPoint = new GridPoint3(startPoint);

        // Starting at -20 lets a waterfall form as early as step 0, since 0 - (-20) is more than
        // 5.
        int lastWaterFallIndex = -20;
        int riverMaxLength = 500;

        // These start as the liquid ids and switch to the frozen ids once any examined neighbour
        // lies in a frozen biome; they never switch back, so the rest of this river stays frozen.
        byte riverBlock = RiverBlock.ID;
        byte waterFallBlock = WaterFallBlock.ID;

        NoiseManager noiseManager = GameFactory.getNoiseManager();
        
        for (int i = 0; i < riverMaxLength; i++) {

            Map<GridPoint3, Float> neighbors = new HashMap<>();

            // Three directions come from Utils.getDirection; the one that leads back onto the
            // previous column is skipped.
            for (int j = 0; j < 3; j++) {
                
                GridPoint2 direction = Utils.getDirection(j);

                // The neighbour keeps the current y, which the two noise calls below take as
                // input.
                GridPoint3 directionPoint = new GridPoint3(nextPoint.x + direction.x, nextPoint.y, nextPoint.z + direction.y);
                
                if (new GridPoint2(directionPoint.x, directionPoint.z).equals(new GridPoint2(oldPoint.x, oldPoint.z))) {
                    continue;
                }

                int biomeId = Voronoi.getBiome(directionPoint.x, directionPoint.z);
                Biome biome = BiomeGenerator.getBiome(biomeId);

                float height = noiseManager.getHeight(directionPoint.x, directionPoint.y, directionPoint.z, biome.getTerrainType());
                
                // Ranking value from terrainNoise.select, kept apart from the integer height that
                // becomes the neighbour's y; neighbours are ordered by this value.
                float precisHeight = noiseManager.terrainNoise.select(directionPoint.x, directionPoint.y, directionPoint.z, noiseManager.terrainNoise.THRESHOLD);

                if (biome.getBiomeType().isFrozen()) {
                    riverBlock = FrozenRiverBlock.ID;
                    waterFallBlock = FrozenWaterFallBlock.ID;
                }

                neighbors.put(new GridPoint3(directionPoint.x, (int) height, directionPoint.z), precisHeight);
            }

            // follow the lowest neighbor
            Map<GridPoint3, Float> sortedNeighbors = sortByComparator3(neighbors, true);
            GridPoint3 newPoint = new GridPoint3(0, 0, 0);
            for (Map.Entry<GridPoint3, Float> itNext : sortedNeighbors.entrySet()) {
                newPoint = new GridPoint3(itNext.getKey());
                break;
            }
            
            // Copies rather than shared references, because createWaterFall changes nextPoint in
            // place and oldPoint must keep the previous surface height.
            oldPoint = new GridPoint3(nextPoint);
            nextPoint = new GridPoint3(newPoint);
  
            // Stops when the next column is more than deep higher; going from y 70 to 73 ends the
            // river, but going to 72 is still followed.
            if (oldPoint.y - nextPoint.y < -deep) {
                break;
            }

            // Stops at deep below water level or lower; with a water level of 62, the river ends
            // on reaching y 60.
            if (nextPoint.y <= GameFactory.getSettings().getTerrainSettings().getWaterLevel() - deep) {
                break;
            }
            
            // Centre column: two waterfall blocks under a river block at the surface, so a y of 66
            // gives waterfall blocks at 64 and 65 and river at 66.
            Utils.addToMap(riverMap, nextPoint.x, nextPoint.y - deep, nextPoint.z, waterFallBlock);
            Utils.addToMap(riverMap, nextPoint.x, nextPoint.y - deep + 1, nextPoint.z, waterFallBlock);
            Utils.addToMap(riverMap, nextPoint.x, nextPoint.y - deep + 2, nextPoint.z, riverBlock);

            // Reverse of the step; swapping its parts below gives the side offset, so a step along
            // x puts the side columns at z plus and minus one, and they use the previous height
            // oldPoint.y.
            int dirX = oldPoint.x - nextPoint.x;
            int dirZ = oldPoint.z - nextPoint.z;

            Utils.addToMap(riverMap, nextPoint.x + dirZ, oldPoint.y - deep, nextPoint.z + dirX, waterFallBlock);
            Utils.addToMap(riverMap, nextPoint.x + dirZ, oldPoint.y - deep + 1, nextPoint.z + dirX, waterFallBlock);
            Utils.addToMap(riverMap, nextPoint.x + dirZ, oldPoint.y - deep + 2, nextPoint.z + dirX, riverBlock);

            Utils.addToMap(riverMap, nextPoint.x - dirZ, oldPoint.y - deep, nextPoint.z - dirX, waterFallBlock);
            Utils.addToMap(riverMap, nextPoint.x - dirZ, oldPoint.y - deep + 1, nextPoint.z - dirX, waterFallBlock);
            Utils.addToMap(riverMap, nextPoint.x - dirZ, oldPoint.y - deep + 2, nextPoint.z - dirX, riverBlock);

            // Samples the natural block under one side column, just below the channel floor, and
            // when one exists copies its id two columns out on both sides at the top two channel
            // levels to wall the channel in.
            Block block = TerrainGenerator.generateBlock(nextPoint.x - dirZ, nextPoint.y - deep - 1, nextPoint.z - dirX, false);

            if (block != null) {
                byte blockId = block.getId();

                Utils.addToMap(riverMap, nextPoint.x + dirZ * 2, nextPoint.y - deep + 2, nextPoint.z + dirX * 2, blockId);
                Utils.addToMap(riverMap, nextPoint.x - dirZ * 2, nextPoint.y - deep + 2, nextPoint.z - dirX * 2, blockId);

                Utils.addToMap(riverMap, nextPoint.x + dirZ * 2, nextPoint.y - deep + 1, nextPoint.z + dirX * 2, blockId);

                Utils.addToMap(riverMap, nextPoint.x - dirZ * 2, nextPoint.y - deep + 1, nextPoint.z - dirX * 2, blockId);
            }

            // A waterfall needs a drop of more than deep and more than five steps since the last
            // one; after a waterfall at step 3, the next can come at step 9.
            if (oldPoint.y - nextPoint.y > deep && i - lastWaterFallIndex > 5) {
                lastWaterFallIndex = i;
                createWaterFall(oldPoint, nextPoint, riverBlock, waterFallBlock);
            }
        }

    }

    /**
     * Lowers nextPoint toward the terrain and fills the gap up to oldPoint.y with a three-wide
     * vertical column. nextPoint is the caller's current point and is changed in place, so the
     * lowered y carries into the next step of generateRiver.
     */
    private static void createWaterFall(GridPoint3 oldPoint, GridPoint3 nextPoint, byte riverBlock, byte waterFallBlock) {

        NoiseManager noiseManager = GameFactory.getNoiseManager();
        int biomeId = Voronoi.getBiome(nextPoint.x, nextPoint.z);
        Biome biome = BiomeGenerator.getBiome(biomeId);

        // The biome is taken once from the starting column; up to five passes re-sample height at
        // the current y and drop to it, stopping once the point lies below the sampled height.
        for (int i = 0; i < 5; i++) {
            float height = noiseManager.getHeight(nextPoint.x, nextPoint.y, nextPoint.z, biome.getTerrainType());

            if (nextPoint.y < height) {
                break;
            }

            nextPoint.y = (int) height;
        }

        // With oldPoint.y 70 and nextPoint.y 65 the height is 5: waterfall blocks go at 66 to 69
        // and river at 70; a height of zero or less writes nothing.
        int waterFallHeight = oldPoint.y - nextPoint.y;

        int dirX = oldPoint.x - nextPoint.x;
        int dirZ = oldPoint.z - nextPoint.z;

        for (int i = 1; i <= waterFallHeight; i++) {

            byte id = i == waterFallHeight ? riverBlock : waterFallBlock;

            Utils.addToMap(riverMap, nextPoint.x, nextPoint.y + i, nextPoint.z, id);
            Utils.addToMap(riverMap, nextPoint.x + dirZ, nextPoint.y + i, nextPoint.z + dirX, id);
            Utils.addToMap(riverMap, nextPoint.x - dirZ, nextPoint.y + i, nextPoint.z - dirX, id);

        }
    }

    private static void addAllNeighbors(Map<String, Byte> riverMap, GridPoint3 nextPoint, byte id) {
        Utils.addToMap(riverMap, nextPoint.x + 1, nextPoint.y, nextPoint.z, id);
        Utils.addToMap(riverMap, nextPoint.x - 1, nextPoint.y, nextPoint.z, id);
        Utils.addToMap(riverMap, nextPoint.x, nextPoint.y, nextPoint.z + 1, id);
        Utils.addToMap(riverMap, nextPoint.x, nextPoint.y, nextPoint.z - 1, id);

        Utils.addToMap(riverMap, nextPoint.x + 1, nextPoint.y, nextPoint.z + 1, id);
        Utils.addToMap(riverMap, nextPoint.x - 1, nextPoint.y, nextPoint.z - 1, id);
        Utils.addToMap(riverMap, nextPoint.x - 1, nextPoint.y, nextPoint.z + 1, id);
        Utils.addToMap(riverMap, nextPoint.x + 1, nextPoint.y, nextPoint.z - 1, id);
    }

    /**
     * Returns null before init, with rivers disabled, or where no river block was stored; the int
     * casts truncate toward zero, so -0.5 and 0.5 both read position 0.
     */
    public static Byte getRiverBlock(float x, float y, float z) {

        if (!init) {
            return null;
        }

        return riverMap.get(Utils.createKeyXYZ((int) x, (int) y, (int) z));
    }

    public static boolean isInit() {
        return init;
    }

    /**
     * Region key joining the two offsets with an underscore, used for the generated set.
     */
    public static String generateKey(int x, int z) {
        return x + "_" + z;
    }

    /**
     * Returns a LinkedHashMap that iterates entries by value, descending when asc is false;
     * Collections.sort is stable, so equal values keep the source map's iteration order.
     */
    private static Map<GridPoint2, Integer> sortByComparator2(Map<GridPoint2, Integer> unsortMap, final boolean asc) {

        List<Map.Entry<GridPoint2, Integer>> list = new LinkedList<>(unsortMap.entrySet());

        Collections.sort(list, (Map.Entry<GridPoint2, Integer> o1, Map.Entry<GridPoint2, Integer> o2) -> {
            if (asc) {
                return o1.getValue().compareTo(o2.getValue());
            } else {
                return o2.getValue().compareTo(o1.getValue());
            }
        });

        Map<GridPoint2, Integer> sortedMap = new LinkedHashMap<>();

        for (Map.Entry<GridPoint2, Integer> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    /**
     * Same as sortByComparator2 but for Float values; generateRiver uses it ascending to find the
     * lowest neighbour first.
     */
    private static Map<GridPoint3, Float> sortByComparator3(Map<GridPoint3, Float> unsortMap, final boolean asc) {

        List<Map.Entry<GridPoint3, Float>> list = new LinkedList<>(unsortMap.entrySet());

        Collections.sort(list, (Map.Entry<GridPoint3, Float> o1, Map.Entry<GridPoint3, Float> o2) -> {
            if (asc) {
                return o1.getValue().compareTo(o2.getValue());
            } else {
                return o2.getValue().compareTo(o1.getValue());
            }
        });

        Map<GridPoint3, Float> sortedMap = new LinkedHashMap<>();

        for (Map.Entry<GridPoint3, Float> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    /**
     * Uses the same format as generateKey, so equal inputs give equal strings.
     */
    public static String createKeyXZ(int x, int z) {
        return x + "_" + z;
    }

}
