/*
 * DefaultBlock tinted with a color converted from the hex literal in its constructor; getId
 * returns 51.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCc1be9bBlock extends DefaultBlock {

    public static final byte ID = 51;

    public DefaultCc1be9bBlock() {
        super(Utils.getColorFromHex(0xc1be9bff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
