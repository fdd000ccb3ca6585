/*
 * DefaultBlock whose constructor builds its fixed tint from a packed hex literal, reporting id 41.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCffc000Block extends DefaultBlock {

    public static final byte ID = 41;

    public DefaultCffc000Block() {
        super(Utils.getColorFromHex(0xffc000ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
