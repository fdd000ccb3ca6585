/*
 * Describes two-block furniture pieces. Each constant pairs a density and a height with a fixed
 * list of block offsets and ids relative to an anchor block. getMaxX and getMaxY scan those
 * offsets for the extent along x and y. getBlockByPos looks up the id stored at one offset.
 * getHeightById maps a block id back to the height of the first type that uses it.
 */
package com.calnotra.kosmosvoxel.terrain.types;

import com.badlogic.gdx.math.GridPoint3;
import com.calnotra.kosmosvoxel.block.types.ChestLeftBackBlock;
import com.calnotra.kosmosvoxel.block.types.ChestLeftFrontBlock;
import com.calnotra.kosmosvoxel.block.types.ChestLeftLeftBlock;
import com.calnotra.kosmosvoxel.block.types.ChestLeftRightBlock;
import com.calnotra.kosmosvoxel.block.types.ChestRightBackBlock;
import com.calnotra.kosmosvoxel.block.types.ChestRightFrontBlock;
import com.calnotra.kosmosvoxel.block.types.ChestRightLeftBlock;
import com.calnotra.kosmosvoxel.block.types.ChestRightRightBlock;
import com.calnotra.kosmosvoxel.block.types.LibraryBackBlock;
import com.calnotra.kosmosvoxel.block.types.LibraryFrontBlock;
import com.calnotra.kosmosvoxel.block.types.LibraryLeftBlock;
import com.calnotra.kosmosvoxel.block.types.LibraryRightBlock;
import com.calnotra.kosmosvoxel.terrain.BlockPos;

/**
 * Each type lists block offsets from an anchor; F and B variants run along x, R and L along z.
 */
public enum FurnitureType {

    /**
     * Both cells of a library carry the same id, so getHeightById returns 4 for any library id.
     */
    LIBRARY_F(40, 4, new BlockPos[]{
            new BlockPos(0, 0, 0, LibraryFrontBlock.ID),
            new BlockPos(1, 0, 0, LibraryFrontBlock.ID)
    }),

    LIBRARY_B(40, 4, new BlockPos[]{
            new BlockPos(0, 0, 0, LibraryBackBlock.ID),
            new BlockPos(1, 0, 0, LibraryBackBlock.ID)
    }),

    LIBRARY_R(40, 4, new BlockPos[]{
            new BlockPos(0, 0, 0, LibraryRightBlock.ID),
            new BlockPos(0, 0, 1, LibraryRightBlock.ID)
    }),

    LIBRARY_L(40, 4, new BlockPos[]{
            new BlockPos(0, 0, 0, LibraryLeftBlock.ID),
            new BlockPos(0, 0, 1, LibraryLeftBlock.ID)
    }),

    /**
     * The anchor at offset 0 holds the right half of a chest, and the next cell holds the left
     * half, each with its own id.
     */
    CHEST_F(20, 1, new BlockPos[]{
            new BlockPos(0, 0, 0, ChestRightFrontBlock.ID),
            new BlockPos(1, 0, 0, ChestLeftFrontBlock.ID)
    }),

    CHEST_B(20, 1, new BlockPos[]{
            new BlockPos(0, 0, 0, ChestRightBackBlock.ID),
            new BlockPos(1, 0, 0, ChestLeftBackBlock.ID)
    }),

    CHEST_R(20, 1, new BlockPos[]{
            new BlockPos(0, 0, 0, ChestRightRightBlock.ID),
            new BlockPos(0, 0, 1, ChestLeftRightBlock.ID)
    }),

    CHEST_L(20, 1, new BlockPos[]{
            new BlockPos(0, 0, 0, ChestRightLeftBlock.ID),
            new BlockPos(0, 0, 1, ChestLeftLeftBlock.ID)
    }),
    /**
     * The lone semicolon closes the constant list so that fields and methods can follow.
     */
    ;

    private int density;
    private int height;

    /**
     * getBlockPoses hands out this array itself, so a write to it changes the type for every
     * caller.
     */
    private final BlockPos[] blockPoses;

    FurnitureType(int density, int height, BlockPos[] blockPoses) {
        this.density = density;
        this.height = height;
        this.blockPoses = blockPoses;
    }

    public BlockPos[] getBlockPoses() {
        return blockPoses;
    }

    /**
     * Starts at 0, so it is never negative; 1 for F and B types, 0 for R and L.
     */
    public int getMaxX() {
        int maxX = 0;
        for (BlockPos blockPos : getBlockPoses()) {
            int x = blockPos.getPos().x;
            if(x > maxX) maxX = x;
        }
        return maxX;
    }

    /**
     * Every offset listed here has y 0, so each type returns 0; starting at 0 also keeps the
     * result from going negative.
     */
    public int getMaxY() {
        int maxY = 0;
        for (BlockPos blockPos : getBlockPoses()) {
            int y = blockPos.getPos().y;
            if(y > maxY) maxY = y;
        }
        return maxY;
    }

    /**
     * Compares by coordinates via GridPoint3.equals; -1 means no block at that offset.
     */
    public byte getBlockByPos(int x, int y, int z) {
        // A fresh point is built on each call so that equals can compare all three coordinates at
        // once.
        GridPoint3 point = new GridPoint3(x, y, z);
        for (BlockPos blockPos : blockPoses)
            if(blockPos.getPos().equals(point))
                return blockPos.getId();
        // For example, CHEST_F at (0, 0, 1) lands here, because its second block sits at x 1.
        return -1;
    }

    /**
     * The first type holding the id wins; -1 when none does. Byte ids widen with sign, so one
     * stored above 127 only matches its negative int.
     */
    public static int getHeightById(int id) {
        // values() is scanned in declaration order, so libraries are checked before chests.
        for (FurnitureType furnitureType : values())
            for (BlockPos blockPos : furnitureType.getBlockPoses())
                if(blockPos.getId() == id)
                    return furnitureType.getHeight();
        return -1;
    }

    public int getHeight() {
        return height;
    }

    public int getDensity() {
        return density;
    }
}
