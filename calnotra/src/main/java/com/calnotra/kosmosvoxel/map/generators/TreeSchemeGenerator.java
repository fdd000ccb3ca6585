/*
 * Builds block layouts for single trees and cacti as maps from String keys to block ids, filled
 * through Utils.addToMap. generateTree picks a shape by TreeType. Each tree shape first lays a
 * vertical trunk up from the root column and then adds horizontal leaf layers made of rings walked
 * outward from the trunk; the cactus adds side branches instead. Sizes, ring counts and leaf gaps
 * come from Utils.randomRange, so repeated calls with the same root give different shapes. Blocks
 * whose height falls outside 0 to Chunk.HEIGHT are skipped or cut off, while x and z are not
 * bounded here.
 */
package com.calnotra.kosmosvoxel.map.generators;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.GridPoint3;
import com.calnotra.kosmosvoxel.block.types.CactusHFBBlock;
import com.calnotra.kosmosvoxel.block.types.CactusHRLBlock;
import com.calnotra.kosmosvoxel.block.types.CactusVBlock;
import com.calnotra.kosmosvoxel.block.types.LeavesGreenDarkBlock;
import com.calnotra.kosmosvoxel.block.types.LeavesGreenLightBlock;
import com.calnotra.kosmosvoxel.block.types.LeavesOrangeBlock;
import com.calnotra.kosmosvoxel.block.types.LeavesSnowBlock;
import com.calnotra.kosmosvoxel.block.types.StrainBlock;
import com.calnotra.kosmosvoxel.map.Chunk;
import com.calnotra.kosmosvoxel.terrain.types.TreeType;
import com.calnotra.kosmosvoxel.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeSchemeGenerator {

	/**
	 * Returns null for any TreeType not handled below. The two tall types share one builder and
	 * differ only in the leaf block id passed in.
	 */
	public static Map<String, Byte> generateTree(TreeType treeType, int x, int y, int z) {
	    	switch (treeType) {
			case CLASSIC_TREE:
				return generateClassicTree(x, y, z);
			case TALL_TREE:
				return generateConiferousTree(x, y, z, LeavesGreenDarkBlock.ID);
			case TALL_SNOW_TREE:
				return generateConiferousTree(x, y, z, LeavesSnowBlock.ID);
			case DESERT_TREE:
				return generateDesertTree(x, y, z);
			case CACTUS:
				return generateCactus(x, y, z);
			default:
				break;
		}
	    return null;
	}

	private static Map<String, Byte> generateClassicTree(int rootX, int rootY, int rootZ) {
		// Trunk height in blocks; the crown starts directly above it at rootY + treeTrunk.
		int treeTrunk = Utils.randomRange(3, 15);
		Map<String, Byte> treeMap = new HashMap<String, Byte>();
		for (int y = 0; y < treeTrunk; y++) {
			// Stops the trunk at the first block outside the chunk's vertical range; the crown is
			// still generated afterwards.
			if (y + rootY >= Chunk.HEIGHT || y + rootY < 0) break;
			Utils.addToMap(treeMap, rootX, y + rootY, rootZ, StrainBlock.ID);
		}
		int treeCut = Utils.randomRange(4, 12);
		// crownHeight keeps the starting ring count while treeCut is decremented before each
		// layer. With treeCut = 4 the four layers get 3, 2, 1 and 0 rings, so the crown narrows
		// toward the top.
		int crownHeight = treeCut;
		for (int y = 0; y < crownHeight; y++) {
			treeCut -= 1;
			int distance = 0;
			// Each layer restarts at the trunk column; the ring walks below then move pos around
			// it.
			GridPoint3 pos = new GridPoint3(rootX, rootY + y + treeTrunk, rootZ);
			for (int d = 0; d < treeCut; d++) {
				// From the third ring on, a random share of tries is skipped without growing
				// distance, so the next ring reuses the same radius and the crown edge turns
				// ragged.
				if (Utils.randomRange(0, 4) == 0 && d > 1) continue;
				distance++;
				// Each ring steps one block further along -x, then walks four legs of distance
				// steps each, one per Utils.getCrossDirection(i).
				pos.x -= 1;
				for (int i = 0; i < 4; i++) {
					GridPoint2 dir = Utils.getCrossDirection(i);
					for (int j = 0; j < distance; j++) {
						pos.x += dir.x;
						pos.z += dir.y;
						GridPoint3 next = new GridPoint3(pos.x, pos.y, pos.z);
						// Leaves only the current leg when the layer is outside the chunk height;
						// the remaining legs still run.
						if (next.y >= Chunk.HEIGHT || next.y < 0) break;
						// Random gaps: only some walked positions receive a leaf.
						if (Utils.randomRange(0, 3) != 0) {
							Utils.addToMap(treeMap, next.x, next.y, next.z, LeavesGreenLightBlock.ID);
						}
					}
				}
			}
		}
		return treeMap;
	}

	private static Map<String, Byte> generateConiferousTree(int rootX, int rootY, int rootZ, byte blockId) {
		int treeTrunk = Utils.randomRange(7, 20);
		Map<String, Byte> treeMap = new HashMap<String, Byte>();
		for (int y = 0; y < treeTrunk; y++) {
			if (y + rootY >= Chunk.HEIGHT || y + rootY < 0) break;
			Utils.addToMap(treeMap, rootX, y + rootY, rootZ, StrainBlock.ID);
		}
		// Caps the trunk with one leaf block directly above its top.
		Utils.addToMap(treeMap, rootX, treeTrunk + rootY, rootZ, blockId);
		int distance = 0;
		int treeCut = Utils.randomRange(3, 4);
		// Height above the root where foliage begins, the trunk divided by a random divisor.
		// Example: trunk 12 and divisor 3 give 4, so layers y = 0..7 sit at rootY + 4 to rootY +
		// 11, and the loop ends once y + crownHeight reaches the trunk height.
		int crownHeight = treeTrunk / Utils.randomRange(2, 4);
		for (int y = 0; y < treeTrunk; y++) {
			if (y + crownHeight >= treeTrunk) break;
			// The ring count drops by one at random as layers rise and never goes below 1 here, so
			// the crown tapers upward.
			if (Utils.randomRange(0, 7) < treeCut && treeCut > 1) {
				treeCut -= 1;
			}
			if (y == treeTrunk - 1) {
				treeCut = 1;
			}
			if (y == treeTrunk - 2) {
				treeCut = 2;
			}
			// Per-layer jitter around treeCut, so neighbouring layers can differ in width even
			// when treeCut is unchanged.
			int actCutPoints = treeCut - Utils.randomRange(-1, 1);
			distance = 0;
			GridPoint3 pos = new GridPoint3(rootX, rootY + y + crownHeight, rootZ);
			// Same ring walk as the classic crown, but placing the given leaf id.
			for (int d = 0; d < actCutPoints; d++) {
				if (Utils.randomRange(0, 4) == 0 && d > 1) continue;
				distance++;
				pos.x -= 1;
				for (int i = 0; i < 4; i++) {
					GridPoint2 dir = Utils.getCrossDirection(i);
					for (int j = 0; j < distance; j++) {
						pos.x += dir.x;
						pos.z += dir.y;
						GridPoint3 next = new GridPoint3(pos.x, pos.y, pos.z);
						if (next.y >= Chunk.HEIGHT || next.y < 0) break;
						if (Utils.randomRange(0, 3) != 0) {
							Utils.addToMap(treeMap, next.x, next.y, next.z, blockId);
						}
					}
				}
			}
		}
		return treeMap;
	}

	private static Map<String, Byte> generateDesertTree(int rootX, int rootY, int rootZ) {
		int treeTrunk = Utils.randomRange(4, 8);
		Map<String, Byte> treeMap = new HashMap<String, Byte>();
		for (int y = 0; y < treeTrunk; y++) {
			if (y + rootY >= Chunk.HEIGHT || y + rootY < 0) break;
			Utils.addToMap(treeMap, rootX, y + rootY, rootZ, StrainBlock.ID);
		}
		GridPoint2 branchEnd = null;
		// Only some desert trees get a side branch.
		if (Utils.randomRange(0, 2) == 0) {
			int branchStart = treeTrunk - Utils.randomRange(1, 3);
			GridPoint2 direction = Utils.getDirection(Utils.randomRange(0, 3));
			// tmpDirection keeps the unit step while direction accumulates it, so each higher
			// branch block sits one step further out: with treeTrunk 6 and branchStart 4, blocks
			// go one step out at y = 4 and two steps out at y = 5.
			GridPoint2 tmpDirection = new GridPoint2(direction);
			for (int y = branchStart; y < treeTrunk; y++) {
				if (y + rootY >= Chunk.HEIGHT || y + rootY < 0) break;
				// branchEnd ends as the column of the last branch block placed; it stays null if
				// the height check stops the loop before any block.
				branchEnd = new GridPoint2(rootX + direction.x, rootZ + direction.y);
				Utils.addToMap(treeMap, rootX + direction.x, y + rootY, rootZ + direction.y, StrainBlock.ID);
				direction.x += tmpDirection.x;
				direction.y += tmpDirection.y;
			}
		}
		createDesertCrown(rootX, rootY, rootZ, treeTrunk, treeMap);
		if (branchEnd != null) {
			// The branch crown is centred on the branch tip's column but starts at the same height
			// as the trunk crown, adding to the same map.
			createDesertCrown(branchEnd.x, rootY, branchEnd.y, treeTrunk, treeMap);
		}
		return treeMap;
	}

	/**
	 * Adds orange leaf layers above a column into treeMap. Rings start from Utils.randomRange(6,
	 * 8), shrink by a random amount before each layer is drawn, and unlike the other crowns none
	 * are skipped.
	 */
	private static void createDesertCrown(int rootX, int rootY, int rootZ, int treeTrunk, Map<String, Byte> treeMap) {
		int crownHeight = Utils.randomRange(2, 4);
		int treeCut = Utils.randomRange(6, 8);
		for (int y = 0; y < crownHeight; y++) {
			treeCut -= Utils.randomRange(0, 2);
			int distance = 0;
			GridPoint3 pos = new GridPoint3(rootX, rootY + y + treeTrunk, rootZ);
			for (int d = 0; d < treeCut; d++) {
				distance++;
				pos.x -= 1;
				for (int i = 0; i < 4; i++) {
					GridPoint2 dir = Utils.getCrossDirection(i);
					for (int j = 0; j < distance; j++) {
						pos.x += dir.x;
						pos.z += dir.y;
						GridPoint3 next = new GridPoint3(pos.x, pos.y, pos.z);
						if (next.y >= Chunk.HEIGHT || next.y < 0) break;
						if (Utils.randomRange(0, 2) != 0) {
							Utils.addToMap(treeMap, next.x, next.y, next.z, LeavesOrangeBlock.ID);
						}
					}
				}
			}
		}
	}

	/**
	 * The stem uses absolute coordinates, but branch points are kept relative to the root (x and z
	 * offsets from the stem, y above rootY) and are only shifted by the root when written at the
	 * end.
	 */
	private static Map<String, Byte> generateCactus(int rootX, int rootY, int rootZ) {
		Map<String, Byte> cactusMap = new HashMap<String, Byte>();
		int cactusHeight = Utils.randomRange(4, 10);
		for (int y = 0; y < cactusHeight; y++) {
			if (y + rootY >= Chunk.HEIGHT || y + rootY < 0) break;
			Utils.addToMap(cactusMap, rootX, y + rootY, rootZ, CactusVBlock.ID);
		}
		List<GridPoint3> allBranch = new ArrayList<GridPoint3>();
		// Horizontal points are split by axis so they get the matching sideways block: offsets
		// along x (direction.y == 0) use CactusHRLBlock, offsets along z use CactusHFBBlock.
		List<GridPoint3> horizontalRLBranch = new ArrayList<GridPoint3>();
		List<GridPoint3> horizontalFBBranch = new ArrayList<GridPoint3>();
		List<GridPoint3> verticalBranch = new ArrayList<GridPoint3>();
		int numOfBranch = Utils.randomRange(0, 3);
		for (int i = 0; i < numOfBranch; i++) {
			List<GridPoint3> newBranch = new ArrayList<GridPoint3>();
			boolean add = true;
			int branchStartHeight = Utils.randomRange(2, cactusHeight - 2);
			GridPoint2 direction = Utils.getDirection(i);
			GridPoint3 branchHPoint = new GridPoint3(direction.x, branchStartHeight, direction.y);
			// A branch whose first point touches an earlier accepted branch is dropped before
			// anything is recorded.
			if (!checkSurroundingPoints(allBranch, branchHPoint)) continue;
			newBranch.add(branchHPoint);
			if (direction.y == 0) {
				horizontalRLBranch.add(branchHPoint);
			} else {
				horizontalFBBranch.add(branchHPoint);
			}
			int branchHorizontalLength = Utils.randomRange(1, 2);
			// Vertical length is capped by the stem height left above the branch start; the loop
			// below adds at most branchVerticalLength - 1 points since j starts at 1.
			int branchVerticalLength = Utils.randomRange(2, cactusHeight - branchStartHeight);
			for (int j = 0; j < branchHorizontalLength; j++) {
				branchHPoint = new GridPoint3(branchHPoint.x + direction.x, branchHPoint.y, branchHPoint.z + direction.y);
				// A blocked horizontal point marks the whole branch for rejection; the vertical
				// part is still computed from the last accepted point and then removed with the
				// rest.
				if (!checkSurroundingPoints(allBranch, branchHPoint)) {
					add = false;
					break;
				}
				newBranch.add(branchHPoint);
				if (direction.y == 0) {
					horizontalRLBranch.add(branchHPoint);
				} else {
					horizontalFBBranch.add(branchHPoint);
				}
			}
			for (int j = 1; j < branchVerticalLength; j++) {
				// Vertical points rise from the outer end of the horizontal arm, starting one
				// block above it.
				GridPoint3 branchVPoint = new GridPoint3(branchHPoint.x, branchHPoint.y + j, branchHPoint.z);
				// A blocked vertical point only shortens the branch; the branch stays accepted.
				if (!checkSurroundingPoints(allBranch, branchVPoint)) break;
				newBranch.add(branchVPoint);
				verticalBranch.add(branchVPoint);
			}
			// Only branches that kept all their horizontal points join allBranch, which later
			// branches are tested against. A rejected branch is taken out of the drawn lists.
			if (add) {
				allBranch.addAll(newBranch);
			} else {
				horizontalRLBranch.removeAll(newBranch);
				horizontalFBBranch.removeAll(newBranch);
				verticalBranch.removeAll(newBranch);
			}
		}
		for (GridPoint3 point : horizontalRLBranch) {
			Utils.addToMap(cactusMap, point.x + rootX, point.y + rootY, point.z + rootZ, CactusHRLBlock.ID);
		}
		for (GridPoint3 point : horizontalFBBranch) {
			Utils.addToMap(cactusMap, point.x + rootX, point.y + rootY, point.z + rootZ, CactusHFBBlock.ID);
		}
		for (GridPoint3 point : verticalBranch) {
			Utils.addToMap(cactusMap, point.x + rootX, point.y + rootY, point.z + rootZ, CactusVBlock.ID);
		}
		return cactusMap;
	}

	/**
	 * Returns false when a neighbour of point, taken from getAllDirection indices 0 to 4, is
	 * already in an accepted branch. Neighbours in the stem column (x and z both 0) are ignored so
	 * branches may touch the stem. contains relies on GridPoint3 comparing by coordinates.
	 */
	private static boolean checkSurroundingPoints(List<GridPoint3> allBranchRoot, GridPoint3 point) {
		for (int i = 0; i < 5; i++) {
			GridPoint3 dir = getAllDirection(i);
			GridPoint3 newPoint = new GridPoint3(point.x + dir.x, point.y + dir.y, point.z + dir.z);
			if (newPoint.x == 0 && newPoint.z == 0) continue;
			if (allBranchRoot.contains(newPoint)) return false;
		}
		return true;
	}

	/**
	 * Unit offset along one axis: 0 and 1 are +x and -x, 2 and 3 are +y and -y, 4 and 5 are +z and
	 * -z; any other index gives (0, 0, 0).
	 */
	public static GridPoint3 getAllDirection(int i) {
		GridPoint3 dir = new GridPoint3(0, 0, 0);
		switch (i) {
		case 0: {
			dir.x = 1;
			dir.y = 0;
			dir.z = 0;
			break;
		}
		case 1: {
			dir.x = -1;
			dir.y = 0;
			dir.z = 0;
			break;
		}
		case 2: {
			dir.x = 0;
			dir.y = 1;
			dir.z = 0;
			break;
		}
		case 3: {
			dir.x = 0;
			dir.y = -1;
			dir.z = 0;
			break;
		}
		case 4: {
			dir.x = 0;
			dir.y = 0;
			dir.z = 1;
			break;
		}
		case 5: {
			dir.x = 0;
			dir.y = 0;
			dir.z = -1;
			break;
		}
		default:
			break;
		}

		return dir;
	}

}
