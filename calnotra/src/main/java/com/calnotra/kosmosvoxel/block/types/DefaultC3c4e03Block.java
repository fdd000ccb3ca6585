/*
 * DefaultBlock with a fixed tint taken from a packed hex literal through Utils.getColorFromHex;
 * getId returns 66.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultC3c4e03Block extends DefaultBlock {

    public static final byte ID = 66;

    public DefaultC3c4e03Block() {
        super(Utils.getColorFromHex(0x3c4e03ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
