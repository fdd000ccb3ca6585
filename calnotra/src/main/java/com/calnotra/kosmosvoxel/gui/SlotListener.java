/*
 * Callback that SlotActor registers on an ItemStack to refresh its display.
 */
package com.calnotra.kosmosvoxel.gui;

import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

public interface SlotListener {
    void hasChanged(ItemStack slot);
}
