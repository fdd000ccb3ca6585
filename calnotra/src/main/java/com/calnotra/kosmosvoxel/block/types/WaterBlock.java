package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.WaterRender;
import com.calnotra.kosmosvoxel.block.state.StateValueProvider;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.interfaces.IBehaviour;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulation;
import com.calnotra.kosmosvoxel.simulation.types.FluidSimulation;

/**
 * Water block fluid state
 */
public class WaterBlock extends SingleTextureBlock implements IBehaviour {
    public static final byte ID = 2;
    /**
     * Minimum fluid level for spreading
     */
    public static final int MIN_SPREADING_LEVEL = 1;
    /**
     * Minimum fluid level
     */
    public static final int MIN_LEVEL = 1;
    /**
     * Maximum fluid level
     */
    public static final int MAX_LEVEL = 5;
    /**
     * State containing water level
     */
    public StateValueProvider<Integer> fluidLevelState = new StateValueProvider<Integer>(MAX_LEVEL);

    /**
     *  Water Block has all six faces with the same texture
     */
    public WaterBlock() {
        super(Assets.Regions.WATER.getRegion());
        blockRender = new WaterRender();
        // Half opacity lets the blocks behind show through.
        opacity = 0.5f;
        playerCollide = false;
        // The block must keep state, since its fluid simulation reads the level.
        stateless = false;
        hitable = true;
        holdable = true;
    }

    @Override
    public byte getId() {
        return ID;
    }

    /**
     * Returns a proper simulation that uses water level state
     */
    @Override
    public ISimulation createSimulation(Position position) {
        // Uses the constant ID, so a subclass overriding getId would still get fluid simulation
        // under id 2. FluidSimulation reads levels only from the water blocks 110-114, so its first
        // pass ends it and leaves this lake water in place.
        return new FluidSimulation(ID, position).onRemovalChangeToBlockId(ID);
    }
}
