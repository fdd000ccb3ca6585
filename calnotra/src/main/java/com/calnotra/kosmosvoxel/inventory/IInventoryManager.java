package com.calnotra.kosmosvoxel.inventory;

import com.calnotra.kosmosvoxel.crafting.CraftingWorkbench;
import com.calnotra.kosmosvoxel.inventory.Items.Item;

/**
 * Owns the holdable and main inventories and the crafting workbench, and decides where incoming
 * items go.
 */
public interface IInventoryManager {

    /**
     * Attempts to store item into the different inventories. First tries to store item into the holdable
     * inventory. If there are some items left, the main inventory stores them.
     * Any items left are thrown away.
     * @param item the type of item
     * @param count number of items to be added
     */
    default void addItem(final Item item, int count) {
        // The holdable inventory fills first, so new items reach its slots before the main
        // inventory.
        //Get the rest of items after storing to holdable inventory
        int rest = this.getHoldableInventory().store(item, count);
        //if the holdable inventory was full, store to the main inventory.
        if (rest > 0) {
            rest = this.getMainInventory().store(item, rest);
        }
        //if there is no slot left to store, throw these items
        if (rest > 0) {
            // Reached only with a positive remainder, after both inventories are full.
            this.throwItem(item, rest);
        }
    }

    /**
     * Removes the given amount of items from a slot of the holdable inventory.
     * @param index index of the slot
     * @param amount amount of items
     */
    default void removeHoldableItem(int index, int amount) {
        // The index and amount go to withdraw unchanged, with no check here.
        this.getHoldableInventory().withdraw(index, amount);
    }

    void throwItem(Item item, int count);

    IInventory getHoldableInventory();

    void setHoldableInventory(IInventory inventory);

    IInventory getMainInventory();

    void setMainInventory(IInventory inventory);

    CraftingWorkbench getInventoryWorkbench();

}
