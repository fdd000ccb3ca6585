package com.calnotra.kosmosvoxel.inventory;

import com.badlogic.gdx.utils.Array;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

/**
 * General slot inventory. The default 49 slots make seven full rows in the seven-column inventory
 * window.
 */
public class Inventory implements IInventory{

    private final Array<ItemStack> inventorySlots;


    public Inventory(){
        this(49);
    }

    public Inventory(int inventorySize){
        // Ordered Array, unlike HoldableInventory, so slot order survives any removal.
        this.inventorySlots = new Array<>(true, inventorySize, ItemStack.class);
        for (int i = 0; i < inventorySize; i++) {
            this.inventorySlots.add(new ItemStack((Item) null, 0));
        }
    }

    /**
     * Counts the items of the given type in the inventory.
     * @param item type of item to count
     * @return Number of items.
     */
    public int checkInventory(Item item){
        // Items are matched by identity, and counts from every matching slot are summed.
        int amount = 0;
        for(ItemStack slot: inventorySlots){
            if (slot.getItem() == item)
                amount += slot.getStackSize();
        }
        return amount;
    }

    public Array<ItemStack> getAllItems(){
        return inventorySlots;
    }
}
