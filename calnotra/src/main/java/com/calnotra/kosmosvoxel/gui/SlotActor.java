/*
 * Draws an inventory slot as an image button: the item icon, a stack count in its bottom-right
 * corner, and a background when the stack is selected. Each instance registers itself on its
 * ItemStack, and hasChanged rebuilds the style, background and label from it. The constructor also
 * adds a hover tooltip to the stage. Both texture atlases are static: they are loaded on first use
 * and shared by every slot.
 */
package com.calnotra.kosmosvoxel.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

public class SlotActor extends ImageButton implements SlotListener {

    /**
     * DRAG_ACTOR_SIZE is computed once when the class loads (40 × 0.8 = 32), so a later change to
     * SLOT_ACTOR_SIZE does not update it.
     */
    public static int SLOT_ACTOR_SIZE = 40;
    public static int DRAG_ACTOR_SIZE = (int) (SLOT_ACTOR_SIZE * 0.8f);

    private static Drawable selectedStackBackground;
    private static TextureAtlas icons;

    private ItemStack stack;
    private Table wrapper;
    private Label lb;
    private Skin skin;

    public SlotActor(Stage stage, Skin skin, ItemStack stack) {
        super(createStyle(skin, stack));

        // Loaded once by the first slot built; every later slot reuses the same drawable.
        if (selectedStackBackground == null) {
            TextureAtlas uiskinAtlas = new TextureAtlas(Gdx.files.internal("data/atlases/uiskin.atlas"));
            selectedStackBackground = new TextureRegionDrawable(uiskinAtlas.findRegion("check-off"));
        }

        this.stack = stack;
        this.skin = skin;

        this.stack.addListener(this);

        SlotTooltip tooltip = new SlotTooltip(stack, skin);
        tooltip.setTouchable(Touchable.disabled);
        stage.addActor(tooltip);

        // The tooltip actor stays on the stage; this listener only drives it while the pointer is
        // over the slot.
        this.addListener(new TooltipListener(tooltip, true));

        // Moves the button's image into a Stack with the label on top and wraps that in a Table,
        // so the count overlays the icon and the wrapper can take the selection background.
        Cell c = getImageCell();
        Actor img = c.getActor();
        int stackSize = stack.getStackSize();
        // An empty stack shows no number and not "0".
        lb = new Label((stackSize == 0) ? "" : Integer.toString(stack.getStackSize()),
                skin.get(Label.LabelStyle.class));
        lb.setAlignment(Align.bottomRight);

        Stack stk = new Stack();
        stk.add(img);
        stk.add(lb);

        wrapper = new Table();
        wrapper.add(stk).pad(3).expand().fill();
        c.setActor(wrapper);
        c.size(SLOT_ACTOR_SIZE);
    }

    /**
     * Static because the constructor must pass a style to super() before any instance field is
     * set. A null item falls back to the "nothing" icon region.
     */
    private static ImageButton.ImageButtonStyle createStyle(Skin skin, ItemStack slot) {
        if (icons == null) icons = new TextureAtlas(Gdx.files.internal("data/icons/icons.atlas"));
        TextureRegion image;

        if (slot.getItem() != null) {
            image = slot.getItem().getTexture();
        } else {
            image = icons.findRegion("nothing");
        }

        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle(skin.get(Button.ButtonStyle.class));
        style.imageUp = new TextureRegionDrawable(image);
        style.imageDown = new TextureRegionDrawable(image);
        return style;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    @Override
    public void hasChanged(ItemStack slot) {
        // The whole style is replaced because the item, and with it the icon, may have changed.
        // The selection flag is read from the slot's own stack.
        setStyle(createStyle(skin, slot));
        if (stack.isSelected()) wrapper.setBackground(selectedStackBackground);
        else wrapper.setBackground((Drawable)null);
        int stackSize = slot.getStackSize();
        lb.setText((stackSize == 0) ? "" : Integer.toString(stackSize));
    }
}
