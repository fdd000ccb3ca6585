/*
 * DefaultBlock tinted with a fixed color built from its constructor's packed hex literal,
 * reporting id 60.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultC296c00Block extends DefaultBlock {

    public static final byte ID = 60;

    public DefaultC296c00Block() {
        super(Utils.getColorFromHex(0x296c00ff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
