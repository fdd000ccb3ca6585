/*
 * Decides, while a stack is dragged over an inventory slot, whether it may land there, and shows
 * the answer by tinting the slot: white accepts, dark gray refuses, and reset returns it to light
 * gray. The items themselves are moved by SlotSource.dragStop, which receives this target.
 */
package com.calnotra.kosmosvoxel.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

/*
    Drag and drop target for an inventory slot; tints the slot to show
    whether the dragged stack may be dropped on it.
*/
public class SlotTarget extends DragAndDrop.Target {

    private ItemStack targetStack;

    public SlotTarget(SlotActor actor) {
        super(actor);

        targetStack = actor.getItemStack();

        // Light gray is the idle tint; reset restores it after each drag.
        getActor().setColor(Color.LIGHT_GRAY);
    }

    @Override
    public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
        ItemStack payloadSlot = (ItemStack) payload.getObject();
        Item payloadItem = payloadSlot.getItem();
        Item targetItem = targetStack.getItem();
        if (payloadSlot != null && targetStack != null) {
            // Refused when both slots hold items with the same name and the target stack is not
            // stackable.
            if (payloadItem != null && targetItem != null && payloadItem.getName().equals(targetItem.getName()) && !targetStack.isStackable()) {
                getActor().setColor(Color.DARK_GRAY);
                return false;
            } else if (targetItem != null && !payloadSlot.isChangeableByUser() && targetItem != payloadItem) {
                getActor().setColor(Color.DARK_GRAY);
                return false;
            }
            getActor().setColor(Color.WHITE);
            return true;
        }

        getActor().setColor(Color.DARK_GRAY);
        return false;
    }

    /**
     * Empty because SlotSource.dragStop places the items once the drag ends.
     */
    @Override
    public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {

    }

    @Override
    public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
        getActor().setColor(Color.LIGHT_GRAY);
    }
}
