/*
 * Fills the block registry with the energy extension's blocks through BlockTypes.register, which
 * also swaps each block's state value provider fields for keyed ones and names its states. Because
 * register replaces an earlier block with the same id, running initBlocks again puts fresh
 * instances over the old ones.
 */
package com.calnotra.kosmosvoxel.extensions.energy.block;

import com.calnotra.kosmosvoxel.block.BlockInitializer;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.BatteryBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.EnergyLightBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.PowerDistributionBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.RelayBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.ResistorBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.SwitchBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.WireBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.logic.AndGateBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.logic.NotGateBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.logic.OrGateBlock;

/**
 * Builds the energy blocks, ids 100 to 109.
 */
public class EnergyBlockBundle implements BlockInitializer {
    /**
     * Registers one instance of each concrete energy block, in id order. Like BasicBlockBundle, a
     * failure is logged and leaves the blocks after it unregistered.
     */
    public void initBlocks() {
        try {
            // Order decides the winner only when two blocks share an id: the later register call
            // overwrites the earlier entry.
            BlockTypes.register(new WireBlock());
            BlockTypes.register(new SwitchBlock());
            BlockTypes.register(new BatteryBlock());
            BlockTypes.register(new AndGateBlock());
            BlockTypes.register(new OrGateBlock());
            BlockTypes.register(new NotGateBlock());
            BlockTypes.register(new RelayBlock());
            BlockTypes.register(new ResistorBlock());
            BlockTypes.register(new EnergyLightBlock());
            BlockTypes.register(new PowerDistributionBlock());
        } catch (Exception e) {
            // Logged to the debug console only; the method returns normally, so the caller cannot
            // tell that registration stopped.
            Debug.consoleException(e);
        }
    }
}
