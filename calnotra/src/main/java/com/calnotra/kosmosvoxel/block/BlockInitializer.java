package com.calnotra.kosmosvoxel.block;

/**
 * Interface which can be used for initialazing blocks.
 */

public interface BlockInitializer {

    /**
     * Called to register block types, as BasicBlockBundle does through BlockTypes.register.
     */
    public void initBlocks();

}
