/*
 * Holds the input slots and the single output slot of a crafting station, and registers itself as
 * listener on each of them. Subclasses decide in hasChanged how to react.
 */
package com.calnotra.kosmosvoxel.crafting;

import com.badlogic.gdx.utils.Array;
import com.calnotra.kosmosvoxel.gui.SlotListener;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

public abstract class CraftingWorkbench implements SlotListener {
    private final ItemStack craftedItemSlot = new ItemStack((Item)null, 0);
    private final Array<ItemStack> craftingSlots;

    public CraftingWorkbench(int numberOfSlots) {
        craftedItemSlot.setChangeableByUser(false);
        craftedItemSlot.addListener(this);

        // Each slot starts empty, with no item and a count of 0.
        craftingSlots = new Array<>(false, numberOfSlots, ItemStack.class);
        for (int i = 0; i < numberOfSlots; i++) {
            ItemStack st = new ItemStack((Item)null, 0);
            st.addListener(this);
            craftingSlots.add(st);
        }
    }

    public Array<ItemStack> getCraftingSlots() {
        return craftingSlots;
    }

    public ItemStack getCraftedItemSlot() {
        return craftedItemSlot;
    }

    /**
     * Uses up one unit from every non-empty input slot, the cost of one crafted result. Empty
     * slots are skipped.
     */
    public void TakeOneItemFromEachSlot() {
        for (ItemStack craftingStack : getCraftingSlots()) {
            if (craftingStack.getItem() != null && craftingStack.getStackSize() > 0) {
                craftingStack.take(1);
            }
        }
    }
}
