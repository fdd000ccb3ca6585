/*
 * Drag source for a crafting result slot. On a drop onto any target it first calls
 * craftingBox.TakeOneItemFromEachSlot and then places the stack. Unlike its parent, it adds an
 * empty or same-item target's whole payload in one call, with no remainder sent back. A drop with
 * no target returns the stack to the result slot without that call.
 */
package com.calnotra.kosmosvoxel.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.calnotra.kosmosvoxel.crafting.CraftingWorkbench;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

public class SlotSourceCraftingResult extends SlotSource {
    private CraftingWorkbench craftingBox;

    public SlotSourceCraftingResult(SlotActor actor, CraftingWorkbench craftingBox) {
        super(actor);
        this.craftingBox = craftingBox;
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
        ItemStack payloadSlot = (ItemStack)payload.getObject();
        if (target != null) {
            // Runs before the stack is placed and only when a target exists.
            craftingBox.TakeOneItemFromEachSlot();
            ItemStack targetSlot = ((SlotActor) target.getActor()).getItemStack();
            // A different item in the target swaps places with the payload, just as in SlotSource.
            if (targetSlot.getItem() != payloadSlot.getItem() && targetSlot.getItem() != null) {
                Item targetType = targetSlot.getItem();
                int targetAmount = targetSlot.getStackSize();
                targetSlot.take(targetAmount);
                targetSlot.add(payloadSlot.getItem(), payloadSlot.getStackSize());
                sourceSlot.add(targetType, targetAmount);
            } else {
                targetSlot.add(payloadSlot.getItem(), payloadSlot.getStackSize());
            }
        } else {
            sourceSlot.add(payloadSlot.getItem(), payloadSlot.getStackSize());
        }
    }
}
