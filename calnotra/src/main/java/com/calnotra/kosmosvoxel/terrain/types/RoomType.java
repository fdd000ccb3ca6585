/*
 * Each constant pairs a relative weight with the furniture placed on each side of a room.
 * getByChance draws a float over the summed weights and walks cumulative bands to pick one,
 * falling back to NONE. The getters expose the per-side furniture, which is null on every side of
 * NONE and in the middle slot of all three constants.
 */
package com.calnotra.kosmosvoxel.terrain.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public enum RoomType {

    LIBRARY(10, FurnitureType.LIBRARY_F, FurnitureType.LIBRARY_R, FurnitureType.LIBRARY_B, FurnitureType.LIBRARY_L, null),
    STOCK(10, FurnitureType.CHEST_F, FurnitureType.CHEST_R, FurnitureType.CHEST_B, FurnitureType.CHEST_L, null),
    NONE(20, null, null, null, null, null);

    private final int chance;
    private final FurnitureType front;
    private final FurnitureType right;
    private final FurnitureType back;
    private final FurnitureType left;
    private final FurnitureType middle;


    private RoomType(int chance, FurnitureType front, FurnitureType right, FurnitureType back, FurnitureType left, FurnitureType middle) {
        this.chance = chance;
        this.front = front;
        this.right = right;
        this.back = back;
        this.left = left;
        this.middle = middle;
    }

    /**
     * Weights 10, 10 and 20 sum to 40, and the float draw falls in [0, 40). That gives the bands
     * (0,10] LIBRARY, (10,20] STOCK and (20,40] NONE, so r = 14.2 returns STOCK. An r of exactly 0
     * matches no band and reaches the NONE fallback.
     */
    public static RoomType getByChance() {
        float maxChance = 0;

        for (int i = 0; i < RoomType.values().length; i++) {
            RoomType roomType = RoomType.values()[i];
            maxChance += roomType.chance;
        }

        float r = Utils.randomRange(0, maxChance);

        float chanceTo = 0;
        float chanceFrom;

        for (int i = 0; i < RoomType.values().length; i++) {
            RoomType roomType = RoomType.values()[i];

            chanceFrom = chanceTo;
            chanceTo += roomType.chance;

            if (r <= chanceTo && r > chanceFrom) {
                return roomType;
            }
        }

        return RoomType.NONE;
    }


    public FurnitureType getFront() {
        return front;
    }

    public FurnitureType getRight() {
        return right;
    }

    public FurnitureType getBack() {
        return back;
    }

    public FurnitureType getLeft() {
        return left;
    }

    public FurnitureType getMiddle() {
        return middle;
    }
}
