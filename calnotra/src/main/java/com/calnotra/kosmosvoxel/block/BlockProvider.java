package com.calnotra.kosmosvoxel.block;

import com.calnotra.kosmosvoxel.block.state.BlockState;

/**
 * A block id with its state, plus flags telling which of the two was changed, so a write back
 * into the world can carry only the changed parts.
 */
public class BlockProvider {

    private byte blockId;
    private BlockState state;
    private boolean blockIdChanged;
    private boolean stateChanged;

    public BlockProvider(byte blockId) {
        this(blockId, null);
    }

    /**
     * The state is kept by reference, so values set through it also change the state of a chunk
     * that holds it.
     */
    public BlockProvider(byte blockId, BlockState state) {
        this.blockId = blockId;
        this.state = state;
    }

    public byte getBlockId() {
        return blockId;
    }

    /**
     * Looks the current id up, so it follows changeBlockId. Null for an unregistered id.
     */
    public Block getBlock() {
        return BlockTypes.getBlockById(blockId);
    }

    public BlockState getState() {
        return state;
    }

    /**
     * True when the id belongs to a registered block, air included.
     */
    public boolean hasBlock() {
        return getBlock() != null;
    }

    public boolean hasState() {
        return state != null;
    }

    public boolean isBlockIdChanged() {
        return blockIdChanged;
    }

    public boolean isStateChanged() {
        return stateChanged;
    }

    public boolean isBlockProviderChanged() {
        return blockIdChanged || stateChanged;
    }

    public boolean isBlockType(byte blockId) {
        return this.blockId == blockId;
    }

    /**
     * Marks the id changed only when it differs from the current one.
     */
    public void changeBlockId(byte blockId) {
        if (this.blockId != blockId) {
            this.blockId = blockId;
            blockIdChanged = true;
        }
    }

    /**
     * Drops the state and marks it changed, so writing back clears the state in the world.
     */
    public void removeState() {
        state = null;
        stateChanged = true;
    }

    /**
     * Marks id and state changed, so both are written back.
     */
    public void setAsChanged() {
        blockIdChanged = true;
        stateChanged = true;
    }

    /**
     * Used by state value providers before they write: creates the state when missing and marks
     * it changed.
     */
    BlockState changeState() {
        if (state == null) {
            state = new BlockState();
        }
        stateChanged = true;
        return state;
    }
}
