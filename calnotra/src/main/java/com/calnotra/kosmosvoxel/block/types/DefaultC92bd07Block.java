/*
 * DefaultBlock with a fixed tint built from a packed hex literal in its constructor, reporting id
 * 62.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultC92bd07Block extends DefaultBlock {

    public static final byte ID = 62;

    public DefaultC92bd07Block() {
        super(Utils.getColorFromHex(0x92bd07ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
