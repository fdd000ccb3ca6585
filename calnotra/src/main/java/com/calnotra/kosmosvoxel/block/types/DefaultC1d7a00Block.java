/*
 * DefaultBlock tinted with the color Utils builds from the packed hex literal in its constructor,
 * with id 68.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultC1d7a00Block extends DefaultBlock {

    public static final byte ID = 68;

    public DefaultC1d7a00Block() {
        super(Utils.getColorFromHex(0x1d7a00ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
