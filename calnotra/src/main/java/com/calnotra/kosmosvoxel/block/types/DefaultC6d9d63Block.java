/*
 * DefaultBlock whose fixed tint is built by Utils from a packed hex literal, reporting id 64.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultC6d9d63Block extends DefaultBlock {

    public static final byte ID = 64;

    public DefaultC6d9d63Block() {
        super(Utils.getColorFromHex(0x6d9d63ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
