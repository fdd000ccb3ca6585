/*
 * DefaultBlock tinted with the color built from its packed hex literal by Utils, with id 56.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultC587204Block extends DefaultBlock {

    public static final byte ID = 56;

    public DefaultC587204Block() {
        super(Utils.getColorFromHex(0x587204ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
