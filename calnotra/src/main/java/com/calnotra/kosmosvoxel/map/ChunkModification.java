package com.calnotra.kosmosvoxel.map;

import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.google.common.base.Objects;

/**
 * A pending change of one cell of a chunk, given in local chunk coordinates. Only the parts that
 * were set are applied; a block state set to null clears the cell's state.
 */
public class ChunkModification {

    public boolean forceUpdate;

    private final char x, y, z;
    private byte blockId;
    private boolean blockIdSet;
    private BlockState blockState;
    private boolean blockStateSet;

    public ChunkModification(char x, char y, char z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setBlockId(byte blockId) {
        this.blockId = blockId;
        blockIdSet = true;
    }

    public boolean isBlockIdSet() {
        return blockIdSet;
    }

    public byte getBlockId() {
        return blockId;
    }

    public void setBlockState(BlockState blockState) {
        this.blockState = blockState;
        blockStateSet = true;
    }

    public boolean isBlockStateSet() {
        return blockStateSet;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public char getX() {
        return x;
    }

    public char getY() {
        return y;
    }

    public char getZ() {
        return z;
    }

    /**
     * True when the cell lies inside one chunk (16 x 64 x 16).
     */
    public boolean isValid() {
        return x < Chunk.WIDTH && y < Chunk.HEIGHT && z < Chunk.WIDTH;
    }

    /**
     * Depends on the coordinates only; Chunk keys its pending modifications by this value.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(x, y, z);
    }
}
