/*
 * DefaultBlock whose tint comes from the packed hex literal passed to Utils.getColorFromHex; getId
 * returns 55.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCaeaaaaBlock extends DefaultBlock {

    public static final byte ID = 55;

    public DefaultCaeaaaaBlock() {
        super(Utils.getColorFromHex(0xaeaaaaff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
