/*
 * DefaultBlock whose tint is the color Utils builds from the hex literal in its constructor, with
 * id 57.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultC317638Block extends DefaultBlock {

    public static final byte ID = 57;

    public DefaultC317638Block() {
        super(Utils.getColorFromHex(0x317638ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
