/*
 * DefaultBlock with a fixed tint made from the hex literal in its constructor; getId returns 65.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultC6d8d05Block extends DefaultBlock {

    public static final byte ID = 65;

    public DefaultC6d8d05Block() {
        super(Utils.getColorFromHex(0x6d8d05ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
