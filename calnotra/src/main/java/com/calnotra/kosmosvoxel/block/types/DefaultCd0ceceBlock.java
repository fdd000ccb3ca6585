/*
 * DefaultBlock whose tint is the color built from its constructor's hex literal; getId returns 69.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCd0ceceBlock extends DefaultBlock {

    public static final byte ID = 69;

    public DefaultCd0ceceBlock() {
        super(Utils.getColorFromHex(0xd0ceceff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
