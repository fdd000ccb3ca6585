/*
 * DefaultBlock with a fixed tint Utils builds from a packed hex literal; getId returns 53.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCbf8f00Block extends DefaultBlock {

    public static final byte ID = 53;

    public DefaultCbf8f00Block() {
        super(Utils.getColorFromHex(0xbf8f00ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
