/*
 * DefaultBlock with a fixed tint built from the constructor's hex literal, reporting id 45 through
 * getId.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCf2f2f2Block extends DefaultBlock {

    public static final byte ID = 45;

    public DefaultCf2f2f2Block() {
        super(Utils.getColorFromHex(0xf2f2f2ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
