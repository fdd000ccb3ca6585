/*
 * DefaultBlock tinted by the color built from its constructor's packed hex literal, with id 54.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCb4be66Block extends DefaultBlock {

    public static final byte ID = 54;

    public DefaultCb4be66Block() {
        super(Utils.getColorFromHex(0xb4be66ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
