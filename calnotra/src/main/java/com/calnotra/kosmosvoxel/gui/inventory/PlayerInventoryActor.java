/*
 * Builds the player inventory window, which starts hidden: the main inventory's slots go in rows
 * of seven, and a 3-by-3 crafting grid plus a result slot are appended to the right of some rows.
 * Main and crafting slots are drag sources and targets. The result slot is only a source, wrapped
 * together with the workbench, so items can be taken from it but not dropped onto it. The window
 * is not added to the stage here.
 */
package com.calnotra.kosmosvoxel.gui.inventory;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Array;
import com.calnotra.kosmosvoxel.gui.SlotActor;
import com.calnotra.kosmosvoxel.gui.SlotSource;
import com.calnotra.kosmosvoxel.gui.SlotSourceCraftingResult;
import com.calnotra.kosmosvoxel.gui.SlotTarget;
import com.calnotra.kosmosvoxel.inventory.IInventoryManager;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

public class PlayerInventoryActor extends Window {
    private IInventoryManager inventoryManager;
    private Button closeButton;
    public PlayerInventoryActor(Stage gameStage, IInventoryManager invManager, DragAndDrop dragAndDrop, Skin skin,
                                final ClickListener hidingListener){
        super("Inventory", skin);
        this.inventoryManager = invManager;
        this.closeButton = new TextButton("X",skin);
        this.closeButton.addListener(hidingListener);
        this.getTitleTable().add(closeButton).size(this.getPadTop(), this.getPadTop());
        this.setMovable(true);
        this.defaults().space(8);
        this.row().fill().expandX();
        // rows counts completed rows of seven; i counts main slots placed so far.
        int rows = 0, i = 0;
        //number of full rows of the main inventory
        final int maxRows = invManager.getMainInventory().getAllItems().size / 7;
        //row at which the crafting grid starts to be rendered
        final int middleRowForCrafting = maxRows / 2;
        // Index into craftSlots; it rises by three on each grid row, so the grid reads nine
        // entries and the workbench must supply at least that many.
        int craftingSlotsAdded = 0;
        Array<ItemStack> craftSlots = invManager.getInventoryWorkbench().getCraftingSlots();

        for (ItemStack slot: inventoryManager.getMainInventory().getAllItems()) {
            SlotActor slotActor = new SlotActor(gameStage, skin, slot);
            dragAndDrop.addSource(new SlotSource(slotActor));
            dragAndDrop.addTarget(new SlotTarget(slotActor));
            this.add(slotActor).size(SlotActor.SLOT_ACTOR_SIZE);
            i++;

            if (i % 7 == 0) {
                // rows is incremented here before the comparison, so it numbers the row just
                // finished, and the grid goes on rows middle to middle+2. With the default 49
                // slots, maxRows is 7 and middle is 3, so rows 3, 4 and 5 each get an empty spacer
                // cell and three crafting slots.
                if (middleRowForCrafting <= ++rows && (middleRowForCrafting + 3) > rows) {
                    this.add().size(SlotActor.SLOT_ACTOR_SIZE);
                    //create first crafting slot
                    SlotActor craftSlotActorL = new SlotActor(gameStage, skin, craftSlots.get(craftingSlotsAdded));
                    dragAndDrop.addSource(new SlotSource(craftSlotActorL));
                    dragAndDrop.addTarget(new SlotTarget(craftSlotActorL));
                    this.add(craftSlotActorL).size(SlotActor.SLOT_ACTOR_SIZE);
                    craftingSlotsAdded++;
                    //create 2nd crafting slot
                    SlotActor craftSlotActorC = new SlotActor(gameStage, skin, craftSlots.get(craftingSlotsAdded));
                    dragAndDrop.addSource(new SlotSource(craftSlotActorC));
                    dragAndDrop.addTarget(new SlotTarget(craftSlotActorC));
                    this.add(craftSlotActorC).size(SlotActor.SLOT_ACTOR_SIZE);
                    craftingSlotsAdded++;
                    //create 3rd crafting slot
                    SlotActor craftSlotActorR = new SlotActor(gameStage, skin, craftSlots.get(craftingSlotsAdded));
                    dragAndDrop.addSource(new SlotSource(craftSlotActorR));
                    dragAndDrop.addTarget(new SlotTarget(craftSlotActorR));
                    this.add(craftSlotActorR).size(SlotActor.SLOT_ACTOR_SIZE);
                    craftingSlotsAdded++;

                }
                // The result slot goes on the middle grid row, after another spacer cell; in the
                // 49-slot layout that is row 4.
                if (middleRowForCrafting + 1 == rows) {
                    this.add().size(SlotActor.SLOT_ACTOR_SIZE);
                    //create the crafted item slot
                    SlotActor craftResultActor = new SlotActor(gameStage, skin, inventoryManager.getInventoryWorkbench().getCraftedItemSlot());
                    // It gets no SlotTarget, so nothing can be dropped into the result slot.
                    dragAndDrop.addSource(new SlotSourceCraftingResult(craftResultActor, inventoryManager.getInventoryWorkbench()));
                    this.add(craftResultActor).size(SlotActor.SLOT_ACTOR_SIZE);

                }
                // The row ends only after any crafting cells have been appended to it.
                this.row();
            }
        }
        this.pack();
        this.setVisible(false);
    }

    /**
     * Clipping is switched on just for this draw, so children are cut to the window bounds, and it
     * is switched off again afterwards.
     */
    public void draw(SpriteBatch batch, float parentAlpha) {
        this.setClip(true);
        super.draw(batch, parentAlpha);
        this.setClip(false);
    }
}
