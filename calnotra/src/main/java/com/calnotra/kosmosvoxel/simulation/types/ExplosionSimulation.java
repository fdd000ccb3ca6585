/*
 * Simulates a TNT block. Once a grass block is found touching it, a countdown starts, gated by
 * resetTimeIfOver with DETONATION_TIME; the block also fires at once if its immediate-detonation
 * state is set. It then clears every cell within blastRadius. TNT in range is not cleared but is
 * flagged for immediate detonation and scheduled, which gives chain reactions. The simulation ends
 * early if its own cell is no longer TNT.
 */
package com.calnotra.kosmosvoxel.simulation.types;

import com.calnotra.kosmosvoxel.block.BlockProvider;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.block.types.GrassBlock;
import com.calnotra.kosmosvoxel.block.types.TNTBlock;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.Simulation;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulationResult;

public class ExplosionSimulation extends Simulation {

	private static final int DEFAULT_BLAST_RADIUS = 6;
	private static final long DETONATION_TIME = 3 * 1000;
	
	public static String IMMIDEATE_DETONATION_STATE_KEY = "detonate";
	
	private int blastRadius = 0;

	private boolean detonateInitiated = false;
	private boolean detonateImmediately = false;

	public ExplosionSimulation(byte blockId, Position position) {
		this(DEFAULT_BLAST_RADIUS, blockId, position);
	}

	public ExplosionSimulation(int blastRadius, byte blockId, Position position) {
		super(blockId, position);
		this.blastRadius = blastRadius;
	}

	@Override
	public void onContinue(IWorld world) {
	}

	@Override
	public void onRemove(IWorld world) {
	}

	@Override
	public ISimulationResult simulate(IWorld world) {
		// The grass check runs only until it first succeeds, and the time is reset at that moment,
		// before the countdown check below.
		if (!detonateInitiated && shouldDetonate(world)) {
			detonateInitiated = true;
			resetTime();
		}

		// block is no longer TNT
		if (!blockProvider.isBlockType(TNTBlock.ID)) {
			return this.endSimulation();
		}

		TNTBlock block = ((TNTBlock) blockProvider.getBlock());

		// The flag is re-read on every pass, so a mark set on this block by another explosion
		// fires it on its next run.
		detonateImmediately = block.immediateDetonationState.get(blockProvider);

		if (detonateImmediately || (detonateInitiated && resetTimeIfOver(DETONATION_TIME))) {
			for (int xc = -blastRadius; xc <= blastRadius; ++xc) {
				for (int yc = -blastRadius; yc <= blastRadius; ++yc) {
					for (int zc = -blastRadius; zc <= blastRadius; ++zc) {
						// The centre cell is skipped here and is cleared only after all the blast
						// cells are written.
						if (xc == 0 && yc == 0 && zc == 0) {
							continue;
						}
						Position blastPosition = new Position(xc + position.getIntX(), yc + position.getIntY(), zc + position.getIntZ());
						// Strict distance trims the cube to the radius; with radius 6, the cell at
						// offset (6,0,0) lies at distance 6 and is left untouched.
						if (position.distance(blastPosition) < blastRadius) {
							BlockProvider blastProvider = world.getBlockAtWorldPosition(blastPosition);

							// chain reaction for TNT in range, everything else becomes air
							if (blastProvider.isBlockType(TNTBlock.ID)) {
								block.immediateDetonationState.set(blastProvider, true);
								world.scheduleSimulation(blastPosition, blastProvider);
							} else {
								blastProvider.changeBlockId(AirBlock.ID);
							}

							// Unchanged cells (air) are not written: an empty edit would replace a
							// pending one, and a chained blast would bring back what the first cleared.
							if (blastProvider.isBlockProviderChanged())
								world.changeBlockInWorldConcurrently(blastPosition, blastProvider);
						}
					}
				}
			}

			blockProvider.changeBlockId(AirBlock.ID);
			world.changeBlockInWorld(position, blockProvider);

			return this.endSimulation();
		}

		return this.continueSimulation();
	}

	/**
	 * True when any attached neighbour is grass; the scan stops at the first match.
	 */
	private boolean shouldDetonate(IWorld world) {
		Position[] attachedToBlock = position.getAroundAttachedBlockPositions();
		for (Position attachedPos : attachedToBlock) {
			BlockProvider provider = world.getBlockAtWorldPosition(attachedPos);
			if (provider.isBlockType(GrassBlock.ID))
				return true;
		}

		return false;
	}

	@Override
	protected void cleanSimulationData() {
	}
}
