/*
 * DefaultBlock whose constructor builds its fixed tint from a packed hex literal, with id 47.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCefeb41Block extends DefaultBlock {

    public static final byte ID = 47;

    public DefaultCefeb41Block() {
        super(Utils.getColorFromHex(0xefeb41ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
