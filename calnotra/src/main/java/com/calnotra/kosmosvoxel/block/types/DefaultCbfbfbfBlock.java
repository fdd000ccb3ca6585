/*
 * DefaultBlock whose constructor turns a packed hex literal into its fixed tint, reporting id 52.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCbfbfbfBlock extends DefaultBlock {

    public static final byte ID = 52;

    public DefaultCbfbfbfBlock() {
        super(Utils.getColorFromHex(0xbfbfbfff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
