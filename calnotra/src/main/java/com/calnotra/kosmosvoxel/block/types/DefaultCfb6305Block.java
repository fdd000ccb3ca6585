/*
 * DefaultBlock tinted with the color built from its constructor's packed hex literal, with id 43.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCfb6305Block extends DefaultBlock {

    public static final byte ID = 43;

    public DefaultCfb6305Block() {
        super(Utils.getColorFromHex(0xfb6305ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
