/*
 * Moves water between a cell and its five lower and side neighbours, using block levels as mass,
 * on each pass that clears the SPREAD_TIME gate. Each pass re-reads the cell from the world. If
 * the cell below is air or water no fuller, the whole mass drops into it. Otherwise, above
 * minSpreadingLevel, the cell shares units with left, right, front and back in that order, and it
 * is replaced once its mass reaches minLevel or below. Changes build up in the neighbour providers
 * and are written, with those neighbours scheduled, by modifyWorld.
 */
package com.calnotra.kosmosvoxel.simulation.types;

import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.BlockProvider;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.block.types.water.WaterFluidBlock;
import com.calnotra.kosmosvoxel.block.types.water.WaterFluidBlockLevel1;
import com.calnotra.kosmosvoxel.block.types.water.WaterFluidBlockLevel2;
import com.calnotra.kosmosvoxel.block.types.water.WaterFluidBlockLevel3;
import com.calnotra.kosmosvoxel.block.types.water.WaterFluidBlockLevel4;
import com.calnotra.kosmosvoxel.block.types.water.WaterFluidBlockLevel5;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.Simulation;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulationResult;

// **** TODO **** //
// epsilonize level cycle
//
// create simple flow data pattern and abstract calculations
public class FluidSimulation extends Simulation {
	
	/**
	 * Step handed to resetTimeIfOver; a pass that fails that check returns continueSimulation
	 * without reading or writing the world.
	 */
	public static final long SPREAD_TIME = 100;
	/**
	 * Because simulate tests the counter before incrementing it, evaporation falls on every 12th
	 * passing pass, not every 10th: the counter runs from 0 to 11 before the test succeeds.
	 */
	public static final int EVAPORATE_AFTER_CYCLES = 10;
	
	public static String FLUID_LEVEL_STATE_KEY = "fluidlevel";

	// TODO: change mintoevaporate to evaporateAfter X ticks
	// TODO: change to static member

	private byte changeToBlockId;

	/**
	 * Neighbour providers are fetched by the check methods on each pass and kept so that
	 * modifyWorld can write them; they are null until fetched or after cleanSimulationData.
	 */
	private BlockProvider belowBlock;
	private BlockProvider leftBlock;
	private BlockProvider rightBlock;
	private BlockProvider frontBlock;
	private BlockProvider backBlock;
	/**
	 * Masses are fluid levels read from WaterFluidBlock.getLevel and then adjusted in place by the
	 * flow helpers.
	 */
	private int currentBlockMass = 0;
	private int belowBlockMass = 0;
	private int leftBlockMass = 0;
	private int rightBlockMass = 0;
	private int frontBlockMass = 0;
	private int backBlockMass = 0;

	/**
	 * Units moved per side transfer and lost per evaporation.
	 */
	private int flow = 1;
	private int updateCycle = 0;
	/**
	 * At or below minLevel the cell is removed; checkCurrentBlock also fails at that mass, so with
	 * the default of 1 a level-1 cell is cleared on its first pass.
	 */
	private int minLevel = 1;
	/**
	 * Side flow starts only when the mass exceeds this; with the default of 1, a level-2 cell may
	 * spread.
	 */
	private int minSpreadingLevel = 1;

	public FluidSimulation(byte blockId, Position position) {
		super(blockId, position);
		// Removal turns the cell into air unless onRemovalChangeToBlockId is called afterwards.
		onRemovalChangeToBlockId(AirBlock.ID);
	}

	public FluidSimulation onRemovalChangeToBlockId(byte blockId) {
		changeToBlockId = blockId;
		return this;
	}
	
	public FluidSimulation minSpreadingLevel(int level) {
		minSpreadingLevel = level;
		return this;
	}
	
	public FluidSimulation minLevel(int level) {
		minLevel = level;
		return this;
	}

	@Override
	public void onContinue(IWorld world) {
	}

	@Override
	public void onRemove(IWorld world) {
	}

	@Override
	public ISimulationResult simulate(IWorld world) {
		if (!resetTimeIfOver(SPREAD_TIME))
			return this.continueSimulation();

		// check if current block is still fluid above minimal level
		if (!checkCurrentBlock(world)) {
			// A block that is no longer water was put there by someone else and stays as it is.
			if (!(blockProvider.getBlock() instanceof WaterFluidBlock))
				return endSimulation();

			// Still water but at or below minLevel: the cell is replaced and written, and the
			// simulation ends.
			removeCurrentBlock();

			modifyWorld(world);

			// The result is this object itself, whose state comes from the endSimulation or
			// continueSimulation calls made on it, whose return values are dropped.
			return this;
		}
		
		// The loss applies to the freshly read mass and persists only through the modifyState or
		// the removal at the end of this pass.
		if (updateCycle++ > EVAPORATE_AFTER_CYCLES) {
			currentBlockMass -= flow;
			updateCycle = 0;
		}

		// check bottom block
		if (checkBelowBlock(world)) {
			// Dropping wins over side flow: the whole mass moves down and the sides are not
			// checked this pass. For example, level 3 above level-2 water leaves level 3 below and
			// clears this cell.
			calculateBelowFlow();

			modifyState(belowBlock, belowBlockMass);
			
			// set block to air
			removeCurrentBlock();
			
			modifyWorld(world);
			
			return this;
		}

		// spread flow to the sides only above minimal spreading level
		if (currentBlockMass > minSpreadingLevel) {
			// check left block
			if (checkLeftBlock(world)) {
				// The sides run in a fixed order, each seeing the mass left by the one before, and
				// the cell is removed as soon as it falls to minLevel.
				leftBlockMass = calculateFlow(leftBlockMass);
				modifyState(leftBlock, leftBlockMass);
			}
			
			if (currentBlockMass <= minLevel) {
				removeCurrentBlock();

				modifyWorld(world);

				return this;
			}

			// check right block
			if (checkRightBlock(world)) {
				rightBlockMass = calculateFlow(rightBlockMass);
				modifyState(rightBlock, rightBlockMass);
			}
			
			if (currentBlockMass <= minLevel) {
				removeCurrentBlock();
				
				modifyWorld(world);
				
				return this;
			}

			// check front block
			if (checkFrontBlock(world)) {
				frontBlockMass = calculateFlow(frontBlockMass);
				modifyState(frontBlock, frontBlockMass);
			}
			
			if (currentBlockMass <= minLevel) {
				removeCurrentBlock();
				
				modifyWorld(world);
				
				return this;
			}

			// check flow for back block
			if (checkBackBlock(world)) {
				backBlockMass = calculateFlow(backBlockMass);
				modifyState(backBlock, backBlockMass);
			}
		}
		
		
		// The final mass decides: at or below minLevel the cell is cleared, otherwise it is
		// rewritten at its new level.
		if (currentBlockMass <= minLevel) {
			removeCurrentBlock();
		} else {
			continueSimulation();
			modifyState(blockProvider, currentBlockMass);
		}

		modifyWorld(world);

		return this;
	}

	/**
	 * Writes this cell if it changed, then each fetched neighbour whose provider is marked
	 * changed, and schedules a simulation for each neighbour it writes so the flow goes on from
	 * there.
	 */
	public void modifyWorld(IWorld world) {
		if (blockProvider.isBlockProviderChanged()) {
			world.changeBlockInWorldConcurrently(position, blockProvider);
		}

		Position tempPosition = null;
		// check for below block
		if (belowBlock != null && belowBlock.isBlockProviderChanged()) {
			tempPosition = position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM);
			world.changeBlockInWorldConcurrently(tempPosition, belowBlock);
			world.scheduleSimulation(tempPosition, belowBlock);
		}

		// check for left, right, front and back block
		if (leftBlock != null && leftBlock.isBlockProviderChanged()) {
			tempPosition = position.getAroundSpecificBlockPosition(Position.Direction.LEFT);
			world.changeBlockInWorldConcurrently(tempPosition, leftBlock);
			world.scheduleSimulation(tempPosition, leftBlock);
		}
		if (rightBlock != null && rightBlock.isBlockProviderChanged()) {
			tempPosition = position.getAroundSpecificBlockPosition(Position.Direction.RIGHT);
			world.changeBlockInWorldConcurrently(tempPosition, rightBlock);
			world.scheduleSimulation(tempPosition, rightBlock);
		}
		if (frontBlock != null && frontBlock.isBlockProviderChanged()) {
			tempPosition = position.getAroundSpecificBlockPosition(Position.Direction.FRONT);
			world.changeBlockInWorldConcurrently(tempPosition, frontBlock);
			world.scheduleSimulation(tempPosition, frontBlock);
		}
		if (backBlock != null && backBlock.isBlockProviderChanged()) {
			tempPosition = position.getAroundSpecificBlockPosition(Position.Direction.BACK);
			world.changeBlockInWorldConcurrently(tempPosition, backBlock);
			world.scheduleSimulation(tempPosition, backBlock);
		}
	}

	/**
	 * Replaces the cell with changeToBlockId, drops its state and ends the simulation; the world
	 * sees this only when modifyWorld runs afterwards.
	 */
	private void removeCurrentBlock() {
		blockProvider.changeBlockId(changeToBlockId);
		blockProvider.removeState();

		endSimulation();
	}

	// maps fluid level to the matching water block id
	private void modifyState(BlockProvider provider, int level) {
		// Only levels 1 to 5 have their own block; any other value, such as 0 or 7, maps to level
		// 1.
		switch (level) {
		case 1:
			provider.changeBlockId(WaterFluidBlockLevel1.ID);
			break;
		case 2:
			provider.changeBlockId(WaterFluidBlockLevel2.ID);
			break;
		case 3:
			provider.changeBlockId(WaterFluidBlockLevel3.ID);
			break;
		case 4:
			provider.changeBlockId(WaterFluidBlockLevel4.ID);
			break;
		case 5:
			provider.changeBlockId(WaterFluidBlockLevel5.ID);
			break;
		default:
			provider.changeBlockId(WaterFluidBlockLevel1.ID);
		}
	}
	
	private void calculateBelowFlow() {
		// move all levels to the bottom block
		belowBlockMass = currentBlockMass;
		currentBlockMass = 0;
	}

	/**
	 * Moves one unit to a lower neighbour, then swaps the two values if that left the neighbour
	 * fuller, so their sum is kept. For example, 4 and 1 become 3 and 2, but 2 and 1 become 1 and
	 * 2 and swap back to 2 and 1, so a one-level difference never flows.
	 */
	private int calculateFlow(int blockFluidMass) {
		if (currentBlockMass <= blockFluidMass)
			return blockFluidMass;

		// simple level system for test
		blockFluidMass += flow;
		currentBlockMass -= flow;
		
		// if we are greater spread flow in half-case
		if (currentBlockMass < blockFluidMass) {
			int diff = blockFluidMass - currentBlockMass;
			
			currentBlockMass += diff;
			blockFluidMass -= diff;
		}
		
		return blockFluidMass;
	}

	/**
	 * Returns the water block, or null for anything else; with checkAir, an air provider is first
	 * switched to level-1 water in place, even if no flow follows.
	 */
	private WaterFluidBlock checkBlock(BlockProvider provider, boolean checkAir) {
		Block block = provider.getBlock();

		if (checkAir && block instanceof AirBlock) {
			provider.changeBlockId(WaterFluidBlockLevel1.ID);
			return (WaterFluidBlock) provider.getBlock();
		}

		if (!(block instanceof WaterFluidBlock)) {
			return null;
		}

		return (WaterFluidBlock) block;
	}

	public boolean checkCurrentBlock(IWorld world) {
		// The cell is re-read from the world on every pass and replaces blockProvider, so edits
		// made since the last pass are seen.
		blockProvider = world.getBlockAtWorldPosition(position);
		WaterFluidBlock block = checkBlock(blockProvider, false);
		if (block == null)
			return false;

		currentBlockMass = block.getLevel();
		return currentBlockMass > minLevel;
	}

	public boolean checkBelowBlock(IWorld world) {
		belowBlock = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM));

		WaterFluidBlock block = checkBlock(belowBlock, true);
		if (block == null)
			return false;

		// check if we can drop flow?
		belowBlockMass = block.getLevel();

		// Dropping uses >= while the side checks use >, so equal levels still fall but never
		// spread sideways.
		return currentBlockMass >= belowBlockMass;
	}

	public boolean checkLeftBlock(IWorld world) {
		// check left block
		leftBlock = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.LEFT));

		WaterFluidBlock block = checkBlock(leftBlock, true);
		if (block == null)
			return false;

		leftBlockMass = block.getLevel();
		// A water neighbour at least as full is still scheduled, so that cell gets its own pass.
		if (currentBlockMass > leftBlockMass) {
			return true;
		} else {
			// schedule anyway for later simulation (to blow up flow)
			world.scheduleSimulation(position.getAroundSpecificBlockPosition(Position.Direction.LEFT), leftBlock);
		}
		return false;
	}

	public boolean checkRightBlock(IWorld world) {
		// check right block
		rightBlock = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.RIGHT));

		WaterFluidBlock block = checkBlock(rightBlock, true);
		if (block == null)
			return false;

		rightBlockMass = block.getLevel();
		if (currentBlockMass > rightBlockMass) {
			return true;
		} else {
			// schedule anyway for later simulation (to blow up flow)
			world.scheduleSimulation(position.getAroundSpecificBlockPosition(Position.Direction.RIGHT), rightBlock);
		}
		return false;
	}

	public boolean checkFrontBlock(IWorld world) {
		// check front block
		frontBlock = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.FRONT));

		WaterFluidBlock block = checkBlock(frontBlock, true);
		if (block == null)
			return false;

		frontBlockMass = block.getLevel();
		if (currentBlockMass > frontBlockMass) {
			return true;
		} else {
			// schedule anyway for later simulation (to blow up flow)
			world.scheduleSimulation(position.getAroundSpecificBlockPosition(Position.Direction.FRONT), frontBlock);
		}
		return false;
	}

	public boolean checkBackBlock(IWorld world) {
		// check back block
		backBlock = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.BACK));

		WaterFluidBlock block = checkBlock(backBlock, true);
		if (block == null)
			return false;

		backBlockMass = block.getLevel();
		if (currentBlockMass > backBlockMass) {
			return true;
		} else {
			// schedule anyway for later simulation (to blow up flow)
			world.scheduleSimulation(position.getAroundSpecificBlockPosition(Position.Direction.BACK), backBlock);
		}
		return false;
	}

	@Override
	protected void cleanSimulationData() {
		// Drops only the per-pass neighbour providers; the masses stay as they are, since each
		// check re-reads them.
		belowBlock = null;
		leftBlock = null;
		rightBlock = null;
		frontBlock = null;
		backBlock = null;
	}

}
