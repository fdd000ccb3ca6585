/*
 * DefaultBlock tinted by a color Utils converts from its packed hex literal; getId returns 46.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCf2cf9cBlock extends DefaultBlock {

    public static final byte ID = 46;

    public DefaultCf2cf9cBlock() {
        super(Utils.getColorFromHex(0xf2cf9cff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
