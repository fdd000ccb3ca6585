package com.calnotra.kosmosvoxel.inventory.Items;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calnotra.kosmosvoxel.Assets;

/**
 * An item type. ItemTypes registers one instance per type, so items compare by identity (Object's
 * equals and hashCode), and inventories and the item registry rely on that.
 */
public class Item {

    private String name;
    private final int maxStackSize;

    /**
     * Stacks up to 64.
     */
    public Item() {
        this(64);
    }

    public Item(final int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public String getName() { return name; }

    public void setName(final String name) { this.name = name; }

    public int getMaxStackSize() { return maxStackSize; }

    /**
     * The icon is the ITEMS atlas region with the item's name; null when the atlas has none.
     */
    public TextureRegion getTexture() { return Assets.Atlases.ITEMS.get().findRegion(name); }
}
