/*
 * DefaultBlock with a fixed tint converted from a packed hex literal by Utils, reporting id 67
 * through getId.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultC2f5400Block extends DefaultBlock {

    public static final byte ID = 67;

    public DefaultC2f5400Block() {
        super(Utils.getColorFromHex(0x2f5400ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
