/*
 * Shared base of the five water blocks, levels 1 to 5: each subclass supplies only its block id
 * and level, while this class sets the water texture, WaterRender, an opacity of 0.9 and no player
 * collision. createSimulation gives every water block a FluidSimulation tied to its own id and
 * position, with both the minimum level and the minimum spreading level set to 1.
 */
package com.calnotra.kosmosvoxel.block.types.water;

import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.render.WaterRender;
import com.calnotra.kosmosvoxel.block.types.SingleTextureBlock;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.interfaces.IBehaviour;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulation;
import com.calnotra.kosmosvoxel.simulation.types.FluidSimulation;

public abstract class WaterFluidBlock extends SingleTextureBlock implements IBehaviour{

    public final static int MIN_SPREADING_LEVEL = 1;
    public final static int MIN_LEVEL = 1;
    public final static int MAX_LEVEL = 5;

    protected WaterFluidBlock() {
        super(Assets.Regions.WATER.getRegion());
        blockRender = new WaterRender();

        opacity = 0.9f;
        playerCollide = false;
        stateless = true;
        hitable = true;
        holdable = true;
    }

    /**
     * Level of the water, from MIN_LEVEL to MAX_LEVEL
     *
     */
    public abstract int getLevel();

    @Override
    public ISimulation createSimulation(Position position) {
        return new FluidSimulation(getId(), position).minLevel(MIN_LEVEL).minSpreadingLevel(MIN_SPREADING_LEVEL);
    }
}
