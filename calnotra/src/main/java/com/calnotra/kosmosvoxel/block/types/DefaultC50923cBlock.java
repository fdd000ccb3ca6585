/*
 * DefaultBlock whose constructor converts a packed hex literal into its fixed tint, reporting id
 * 58.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultC50923cBlock extends DefaultBlock {

    public static final byte ID = 58;

    public DefaultC50923cBlock() {
        super(Utils.getColorFromHex(0x50923cff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
