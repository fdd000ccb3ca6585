/*
 * Crafting station with 9 slots, which matches reads as a 3x3 grid. Any input change re-runs
 * matches and replaces the output with the result, or leaves the output empty.
 */
package com.calnotra.kosmosvoxel.crafting;

import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

public class PlayerInventoryCraftingWorkbench extends CraftingWorkbench {
    public PlayerInventoryCraftingWorkbench() {
        super(9);
    }

    @Override
    public void hasChanged(ItemStack st) {
        // Changes of the crafted slot itself don't trigger re-matching
        if (st == getCraftedItemSlot()) return;

        ItemStack newStack = CraftingManager.matches(getCraftingSlots().items);

        if (getCraftedItemSlot().getItem() != null) {
            getCraftedItemSlot().clear();
        }
        if(newStack != null) {
            getCraftedItemSlot().add(newStack.getItem(), newStack.getStackSize());
        }
    }
}
