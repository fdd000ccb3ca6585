/*
 * DefaultBlock tinted by a color built from the constructor's packed hex literal; getId returns
 * 59.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultC386c24Block extends DefaultBlock {

    public static final byte ID = 59;

    public DefaultC386c24Block() {
        super(Utils.getColorFromHex(0x386c24ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
