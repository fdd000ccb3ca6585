package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.state.StateValueProvider;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.interfaces.IBehaviour;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulation;
import com.calnotra.kosmosvoxel.simulation.types.ExplosionSimulation;

/**
 * Representation of the explosive TNT block
 */
public class TNTBlock extends SingleTextureBlock implements IBehaviour {
    /**
     * The id of the block
     */
    public final static byte ID = 7;
    public StateValueProvider<Boolean> immediateDetonationState = new StateValueProvider<Boolean>(false);

    public TNTBlock() {
        super(Assets.Regions.TNT.getRegion());
        // Marks the block as carrying per-instance state, which the shared constructor leaves
        // unset.
        stateless = false;
    }

    @Override
    public byte getId() {
        return ID;
    }

    /**
     * Creates and returns the proper simulation for the TNT block
     */
    @Override
    public ISimulation createSimulation(Position position) {
        // Passes getId() rather than ID, so a subclass that overrides getId is simulated under its
        // own id.
        return new ExplosionSimulation(getId(), position);
    }
}
