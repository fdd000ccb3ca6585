/*
 * Crafting station with 25 slots, which matches reads as a 5x5 grid, so smaller shapes match
 * anywhere in it. Each input change rebuilds the output from matches.
 */
package com.calnotra.kosmosvoxel.crafting;

import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

public class StandardCraftingWorkbench extends CraftingWorkbench {

    public StandardCraftingWorkbench() {
        super(25);
    }

    @Override
    public void hasChanged(ItemStack slot) {
        // Changes of the crafted slot itself don't trigger re-matching
        if (slot == getCraftedItemSlot()) return;

        ItemStack newStack = CraftingManager.matches(getCraftingSlots().items);

        if (getCraftedItemSlot().getItem() != null) {
            getCraftedItemSlot().clear();
        }

        if(newStack != null) {
            getCraftedItemSlot().add(newStack.getItem(), newStack.getStackSize());
        }
    }
}
