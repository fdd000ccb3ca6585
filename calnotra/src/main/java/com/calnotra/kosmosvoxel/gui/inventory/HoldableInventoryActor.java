/*
 * Builds a single row of the holdable inventory's slots under a label that shows the name of the
 * selected item. Each slot is registered with the drag-and-drop as both a source and a target. A
 * listener on each stack rewrites the label whenever that stack reports it is selected. The table
 * is packed but not added to any stage here.
 */
package com.calnotra.kosmosvoxel.gui.inventory;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.calnotra.kosmosvoxel.gui.SlotActor;
import com.calnotra.kosmosvoxel.gui.SlotSource;
import com.calnotra.kosmosvoxel.gui.SlotTarget;
import com.calnotra.kosmosvoxel.inventory.IInventory;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

public class HoldableInventoryActor extends Table {
    private Label selectedItemName = null;
    public HoldableInventoryActor(Stage gameStage, IInventory inventory, DragAndDrop dragAndDrop, Skin skin) {
        super();

        selectedItemName = new Label("", skin.get(Label.LabelStyle.class));

        // The label spans one column per slot, so it covers the whole row of slots below it.
        this.add(selectedItemName).colspan(inventory.getAllItems().size);
        this.row();
        for (ItemStack slot: inventory.getAllItems()) {
            SlotActor slotActor = new SlotActor(gameStage, skin, slot);
            // Only the stack that is currently selected writes the label, and a selected empty
            // slot clears it to an empty string.
            slot.addListener(stack -> {
                if (stack.isSelected()) {
                    Item it = stack.getItem();
                    if (it != null) {
                        selectedItemName.setText(it.getName());
                    } else {
                        selectedItemName.setText("");
                    }
                }
            });
            dragAndDrop.addSource(new SlotSource(slotActor));
            dragAndDrop.addTarget(new SlotTarget(slotActor));
            this.add(slotActor).size(SlotActor.SLOT_ACTOR_SIZE);
        }
        this.pack();
    }
}
