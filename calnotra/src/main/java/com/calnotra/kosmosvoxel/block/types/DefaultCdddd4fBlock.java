/*
 * DefaultBlock tinted with the color Utils makes from a packed hex literal, reporting id 49.
 */
package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.utils.Utils;

public class DefaultCdddd4fBlock extends DefaultBlock {

    public static final byte ID = 49;

    public DefaultCdddd4fBlock() {
        super(Utils.getColorFromHex(0xdddd4fff));
    }

    @Override
    public byte getId() {
        return ID;
    }
}
