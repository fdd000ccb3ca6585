/*
 * DefaultBlock with a fixed tint converted by Utils from a packed hex literal; getId returns 42.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCfe911aBlock extends DefaultBlock {

    public static final byte ID = 42;

    public DefaultCfe911aBlock() {
        super(Utils.getColorFromHex(0xfe911aff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
