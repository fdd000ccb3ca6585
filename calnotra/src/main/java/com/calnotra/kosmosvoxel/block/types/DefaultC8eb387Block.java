/*
 * DefaultBlock tinted with a color Utils converts from the constructor's hex literal; getId
 * returns 63.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultC8eb387Block extends DefaultBlock {

    public static final byte ID = 63;

    public DefaultC8eb387Block() {
        super(Utils.getColorFromHex(0x8eb387ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
