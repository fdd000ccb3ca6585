/*
 * A timed simulation that, on each simulate call, turns every air cell among chosen neighbouring
 * positions into a configured block, writes it concurrently and schedules a simulation there.
 * Builder-style setters cap the life time, the generation cycles and the total generated blocks,
 * where zero means endless. generateInDirections must run before simulate, because it fills the
 * positions array that the loop reads. On removal the generator's own cell becomes air and loses
 * its state.
 */
package com.calnotra.kosmosvoxel.simulation.types;

import com.calnotra.kosmosvoxel.block.BlockProvider;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.TimedSimulation;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulationResult;
import com.calnotra.kosmosvoxel.simulation.interfaces.ITimedSimulation;
import com.calnotra.kosmosvoxel.simulation.timescheduler.TimeStepScheduler;

public class BlockGeneratorSimulation extends TimedSimulation {

	private long maxLifeTime;
	private long timeStep;
	private int maximumGenerationCycles;
	private int maximumGeneratedBlocks;
	private byte generateBlockId;
	private Position[] positions;

	// temporary data
	private BlockProvider generatedBlockProvider;

	// statistics
	private int generatedBlocks;

	public BlockGeneratorSimulation(byte blockId, Position position, byte generatedBlockId, long timeStepMillis) {
		super(blockId, position);

		timeStep = timeStepMillis;
		maximumGeneratedBlocks = 0; // endless
		maximumGenerationCycles = 0; // endless
		// The base value is read through super because getMaximalLifeTime is overridden below to
		// return this field.
		maxLifeTime = super.getMaximalLifeTime(); // default
		generateBlockId = generatedBlockId;
	}

	@Override
	public void onWakeup(IWorld world) {
		Debug.console("wakeup");
	}

	@Override
	public void onSleeping(IWorld world) {
		Debug.console("sleeping");
	}

	@Override
	public void onSleep(IWorld world) {
		Debug.console("go to sleep");
	}

	@Override
	public void onContinue(IWorld world) {
		Debug.console("continue");
	}

	@Override
	public long getMaximalLifeTime() {
		return maxLifeTime;
	}

	@Override
	public void onRemove(IWorld world) {
		Debug.console("removing");
		blockProvider.changeBlockId(AirBlock.ID);
		blockProvider.removeState();
		world.changeBlockInWorldConcurrently(position, blockProvider);
	}

	@Override
	public ISimulationResult simulate(IWorld world) {
		for (Position pos : positions) {
			BlockProvider block = world.getBlockAtWorldPosition(pos);
			// generate only into air
			if (block.isBlockType(AirBlock.ID)) {
				// A new provider is built for each filled cell, so no two writes share one; the
				// field keeps only the last of them until cleanSimulationData drops it.
				generatedBlockProvider = new BlockProvider(generateBlockId, BlockTypes.getBlockById(generateBlockId).getInitialState());
				generatedBlockProvider.setAsChanged();
				world.changeBlockInWorldConcurrently(pos, generatedBlockProvider);
				world.scheduleSimulation(pos, generatedBlockProvider);
				// Blocks are counted only when a cap is set; with a cap of 2, the second air cell
				// ends the simulation at once and the remaining positions are skipped.
				if (maximumGeneratedBlocks != 0 && ++generatedBlocks >= maximumGeneratedBlocks) {
					return endSimulation();
				}
			}
		}

		// Reached whenever the cap was not hit, including when no neighbour was air.
		return continueSimulation();
	}

	@Override
	protected void cleanSimulationData() {
		generatedBlockProvider = null;
	}

	@Override
	public ITimedSimulation applyScheduler() {
		// Reads timeStep and maximumGenerationCycles at call time, so setMaximumGenerationCycles
		// must be called before this to take effect.
		timeScheduler = new TimeStepScheduler(timeStep, maximumGenerationCycles, false);
		return this;
	}

	public BlockGeneratorSimulation setMaxLifeTime(long maxLifeTime) {
		// Zero or negative falls back to the base default.
		if (maxLifeTime <= 0)
			maxLifeTime = super.getMaximalLifeTime();

		this.maxLifeTime = maxLifeTime;

		return this;
	}

	public BlockGeneratorSimulation setMaximumGenerationCycles(int maximumGenerationCycles) {
		if (maximumGenerationCycles < 0)
			maximumGenerationCycles = 0;
		this.maximumGenerationCycles = maximumGenerationCycles;
		return this;
	}

	public BlockGeneratorSimulation setMaximumGeneratedBlocks(int maximumGeneratedBlocks) {
		if (maximumGeneratedBlocks < 0)
			maximumGeneratedBlocks = 0;
		this.maximumGeneratedBlocks = maximumGeneratedBlocks;
		return this;
	}

	public BlockGeneratorSimulation generateInDirections(Position.Direction... inDirections) {
		positions = position.getAroundSpecificBlockPositions(inDirections);
		return this;
	}
}
