/*
 * DefaultBlock whose tint comes from a packed hex literal via Utils.getColorFromHex; getId returns
 * 44.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCf3f2bbBlock extends DefaultBlock {

    public static final byte ID = 44;

    public DefaultCf3f2bbBlock() {
        super(Utils.getColorFromHex(0xf3f2bbff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
