/*
 * DefaultBlock with a fixed tint built by Utils from a packed hex literal, reporting id 50.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCc94e03Block extends DefaultBlock {

    public static final byte ID = 50;

    public DefaultCc94e03Block() {
        super(Utils.getColorFromHex(0xc94e03ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
