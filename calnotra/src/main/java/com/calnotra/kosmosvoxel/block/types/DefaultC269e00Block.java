/*
 * DefaultBlock whose fixed tint comes from the packed hex literal passed to Utils.getColorFromHex,
 * with id 61.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultC269e00Block extends DefaultBlock {

    public static final byte ID = 61;

    public DefaultC269e00Block() {
        super(Utils.getColorFromHex(0x269e00ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
