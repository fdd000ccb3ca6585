package com.calnotra.kosmosvoxel.gui.crafting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.calnotra.kosmosvoxel.crafting.StandardCraftingWorkbench;
import com.calnotra.kosmosvoxel.gui.SlotActor;
import com.calnotra.kosmosvoxel.gui.SlotSource;
import com.calnotra.kosmosvoxel.gui.SlotSourceCraftingResult;
import com.calnotra.kosmosvoxel.gui.SlotTarget;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

/**
 * Workbench window with crafting slots in rows of five and the result slot at the end of the third
 * row.
 */
public class StandardWorkbenchActor extends Window {

    /**
     * Button in the title bar that closes the window.
     */
    private Button closeButton;

    /**
     * The represented crafting box.
     */
    private StandardCraftingWorkbench craftingBox;

    public StandardWorkbenchActor(Stage stage, StandardCraftingWorkbench craftingBox, DragAndDrop dragAndDrop, Skin skin,
                          final ClickListener hidingListener) {
        super("Workbench", skin);
        final Window w = this;
        this.craftingBox = craftingBox;

        closeButton = new TextButton("X", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                w.remove();
            }
        });
        closeButton.addListener(hidingListener);
        // The close button is square and as tall as the title bar padding.
        getTitleTable().add(closeButton).size(getPadTop(), getPadTop());

        setMovable(false);

        /*
         * crafting slots
         * user is able to drop into them and remove from them items
         */
        SlotActor slotActor;

        defaults().space(8);        // sets the space around cells

        row().fill().expandX();          // this row will be just as big as window

        int i = 0;
        int rows = 0;
        // Slots fill rows of five in list order; with 15 slots the third row holds slots 11 to 15,
        // an empty cell, then the result slot. With fewer than 15 slots the result slot is never
        // added.
        for (ItemStack slotItemStack : craftingBox.getCraftingSlots()) {

            slotActor = new SlotActor(stage, skin, slotItemStack);
            dragAndDrop.addSource(new SlotSource(slotActor));
            dragAndDrop.addTarget(new SlotTarget(slotActor));
            add(slotActor).size(SlotActor.SLOT_ACTOR_SIZE);
            i++;

            // every 5 slots start a new row; the third row also gets an empty cell and the result slot
            if (i % 5 == 0) {
                rows++;

                // This is checked only when a row closes, so it runs once, right after the 15th
                // slot.
                if (rows == 3) {
                    add().size(SlotActor.SLOT_ACTOR_SIZE);  // empty slot

                    // result slot, only a drag source
                    slotActor = new SlotActor(stage, skin, craftingBox.getCraftedItemSlot());
                    // The result slot gets a crafting-result source tied to the workbench and no
                    // target, so nothing can be dropped into it.
                    dragAndDrop.addSource(new SlotSourceCraftingResult(slotActor, craftingBox));
                    add(slotActor).size(SlotActor.SLOT_ACTOR_SIZE);
                }

                row();
            }
        }

        pack();

        this.setVisible(true);
        // Centring uses the size from pack.
        setPosition(Gdx.graphics.getWidth() * 0.5f - this.getWidth() * 0.5f, Gdx.graphics.getHeight() * 0.5f
                - this.getHeight() * 0.5f);
        stage.addActor(this);
    }

    /**
     * Draws the window with clipping enabled.
     *
     * @param batch       The batch to draw the actor with.
     * @param parentAlpha The parent alpha.
     */
    public void draw(SpriteBatch batch, float parentAlpha) {
        this.setClip(true);
        super.draw(batch, parentAlpha);
        this.setClip(false);
    }
}
