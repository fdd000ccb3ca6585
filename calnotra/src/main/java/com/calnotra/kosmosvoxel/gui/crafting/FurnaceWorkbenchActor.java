/*
 * Builds a furnace window with an input slot, a green progress bar and an output slot, stacked in
 * rows and centred on the stage. The input slot is both a drag source and a drag target, while the
 * output slot is only a source. Each draw pulls the workbench's completion percentage into the
 * bar, so the bar follows smelting progress without listeners.
 */
package com.calnotra.kosmosvoxel.gui.crafting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.calnotra.kosmosvoxel.crafting.FurnaceCraftingWorkbench;
import com.calnotra.kosmosvoxel.gui.SlotActor;
import com.calnotra.kosmosvoxel.gui.SlotSource;
import com.calnotra.kosmosvoxel.gui.SlotTarget;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

public class FurnaceWorkbenchActor extends Window {

    /**
     * Button in the title bar that closes the window.
     */
    private Button closeButton;

    /**
     * The bar runs from 0 to 100 and is refreshed on every draw from the workbench's completion
     * percentage.
     */
    private ProgressBar pb;

    /**
     * The represented crafting box.
     */
    private FurnaceCraftingWorkbench craftingBox;

    public FurnaceWorkbenchActor(Stage stage, FurnaceCraftingWorkbench craftingBox, DragAndDrop dragAndDrop, Skin skin,
                                 final ClickListener hidingListener) {
        super("Furnace", skin);
        final Window w = this;
        this.craftingBox = craftingBox;

        closeButton = new TextButton("X", skin);
        // Closing removes the window from its stage; the extra hidingListener added next also runs
        // on the same click.
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                w.remove();
            }
        });
        closeButton.addListener(hidingListener);
        // The close button is a square whose side is the window's top padding, so it fits the
        // title bar height.
        getTitleTable().add(closeButton).size(getPadTop(), getPadTop());

        setMovable(false);

        ItemStack craftedSlot;
        SlotActor slotActor;

        defaults().space(8);        // sets the space around cells

        row().fill().expandX();          // this row will be just as big as window

        /*
         * slot where user can put in the item to smelt
         */
        craftedSlot = craftingBox.getCraftingSlots().get(0);
        // Only crafting slot 0 is shown. It is registered as both source and target so items can
        // be dropped in and taken back out.
        slotActor = new SlotActor(stage, skin, craftedSlot);
        dragAndDrop.addSource(new SlotSource(slotActor));
        dragAndDrop.addTarget(new SlotTarget(slotActor));
        add(slotActor).size(SlotActor.SLOT_ACTOR_SIZE);


        /*
         * progress bar
         */
        row();
        row();


        // The background is clear and the knob is green. Setting knobBefore to the knob fills the
        // track green up to the current value.
        ProgressBar.ProgressBarStyle barStyle = new ProgressBar.ProgressBarStyle(skin.newDrawable("white", Color.CLEAR),
                skin.newDrawable("white", Color.GREEN));
        barStyle.knobBefore = barStyle.knob;
        barStyle.background.setMinHeight(15);
        // The 15 px minimum heights match the 100 x 15 cell the bar is added to.
        barStyle.knob.setMinHeight(15);
        pb = new ProgressBar(0f, 100f, 1f, false, barStyle);
        // This 50 is only a starting value; the first draw overwrites it.
        pb.setValue(50f);
        add(pb).size(100, 15);

        /*
         * crafted item slot
         */
        row();
        craftedSlot = craftingBox.getCraftedItemSlot();
        slotActor = new SlotActor(stage, skin, craftedSlot);
        // The result slot is registered only as a drag source, so items can be dragged out of it
        // but not dropped into it.
        dragAndDrop.addSource(new SlotSource(slotActor));
        add(slotActor).size(SlotActor.SLOT_ACTOR_SIZE);


        pack();
        this.setVisible(true);
        // The window is centred using the size computed by pack(); for example, an 800 px wide
        // screen and a 200 px wide window give x = 400 - 100 = 300.
        setPosition(Gdx.graphics.getWidth() * 0.5f - this.getWidth() * 0.5f, Gdx.graphics.getHeight() * 0.5f
                - this.getHeight() * 0.5f);
        stage.addActor(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The bar is updated here rather than by a listener, so it follows the workbench once per
        // frame while the window is drawn.
        pb.setValue(craftingBox.getPercentageComplete());
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }
}
