/*
 * DefaultBlock with a fixed tint taken from the hex literal passed to Utils; getId returns 48.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCe7a84bBlock extends DefaultBlock {

    public static final byte ID = 48;

    public DefaultCe7a84bBlock() {
        super(Utils.getColorFromHex(0xe7a84bff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
