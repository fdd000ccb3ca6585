/*
 * Rarity tiers for items, ordered from common to epic, each pairing a display colour with a
 * readable name.
 */
package com.calnotra.kosmosvoxel.inventory;

import com.badlogic.gdx.graphics.Color;

public enum EnumRarity {
    COMMON(Color.WHITE, "Common"),
    UNCOMMON(Color.YELLOW, "Uncommon"),
    RARE(Color.PURPLE, "Rare"),
    EPIC(Color.GOLD, "Epic");

    public final Color rarityColor;
    public final String rarityName;

    EnumRarity(Color itemColor, String itemRarityName) {
        rarityColor = itemColor;
        rarityName = itemRarityName;
    }
}
