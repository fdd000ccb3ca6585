package com.calnotra.kosmosvoxel.block.types;

import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.types.water.WaterFluidBlockLevel5;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.interfaces.IBehaviour;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulation;
import com.calnotra.kosmosvoxel.simulation.types.BlockGeneratorSimulation;

/**
 * Physics of this block is simulated by the {@link BlockGeneratorSimulation}.
 */
public class EarthBlock extends SingleTextureBlock implements IBehaviour {
    public static final byte ID = 3;

    public EarthBlock() {
        super(Assets.Regions.GRASS_B.getRegion());
        holdable = true;
    }

    @Override
    public byte getId() {
        return ID;
    }

    /**
     * Every call builds a new generator for the given position. Generation is limited to the left
     * and right directions.
     */
    @Override
    public ISimulation createSimulation(Position position) {
        // applyScheduler is called last, after the directions are set.
        return new BlockGeneratorSimulation(ID, position, WaterFluidBlockLevel5.ID, 5000L) //Simple scheduled generator
                .generateInDirections(Position.Direction.LEFT, Position.Direction.RIGHT)
                .applyScheduler();
    }
}
