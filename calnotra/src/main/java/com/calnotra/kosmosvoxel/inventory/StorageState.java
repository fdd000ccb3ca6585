package com.calnotra.kosmosvoxel.inventory;

/**
 * Pairs a storage block id with that block's own inventory.
 */
public class StorageState {
    public int BlockId;
    public IInventory Inventory;

    /**
     * Stores the state of a storage block
     * @param inventory The blocks inventory
     */
    public StorageState(int blockId, IInventory inventory){
        Inventory = inventory;
        BlockId = blockId;
    }

}
