/*
 * Builds a movable window that shows every slot of a storage inventory as slot actors laid out
 * seven per row, then centres it on screen and adds it to the stage. Each slot actor is registered
 * with the shared drag-and-drop as both a source and a target. Items can therefore be dragged
 * between this window and any other actor registered on the same instance. Hiding is left to the
 * caller's listener on the close button.
 */
package com.calnotra.kosmosvoxel.gui.inventory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.calnotra.kosmosvoxel.gui.SlotActor;
import com.calnotra.kosmosvoxel.gui.SlotSource;
import com.calnotra.kosmosvoxel.gui.SlotTarget;
import com.calnotra.kosmosvoxel.inventory.IInventory;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

public class ChestInventoryActor extends Window {
    private IInventory inventory;
    private Button closeButton;
    public ChestInventoryActor(Stage gameStage, IInventory chestInventory, DragAndDrop dragAndDrop, Skin skin, final ClickListener hidingListener){
        super("Storage Chest", skin);
        this.inventory = chestInventory;
        this.closeButton = new TextButton("X",skin);
        this.closeButton.addListener(hidingListener);
        // The close button is a square whose side equals the top padding, so it fits the title bar
        // height.
        this.getTitleTable().add(closeButton).size(this.getPadTop(), this.getPadTop());
        this.setMovable(true);
        this.defaults().space(8);
        this.row().fill().expandX();

        int i = 0;
        for (ItemStack slot: inventory.getAllItems()) {
            SlotActor slotActor = new SlotActor(gameStage, skin, slot);
            dragAndDrop.addSource(new SlotSource(slotActor));
            dragAndDrop.addTarget(new SlotTarget(slotActor));
            this.add(slotActor).size(SlotActor.SLOT_ACTOR_SIZE);
            i++;
            // Starts a new row after every seventh slot, so 20 slots give rows of 7, 7 and 6.
            if (i%7 == 0) {
                this.row();
            }

        }
        // Packing must come first so that getWidth and getHeight are known when the window is
        // centred.
        this.pack();
        this.setVisible(true);
        this.setPosition(Gdx.graphics.getWidth() * 0.5f - this.getWidth() * 0.5f,
                Gdx.graphics.getHeight() * 0.5f - this.getHeight() * 0.5f);
        gameStage.addActor(this);
    }
}
