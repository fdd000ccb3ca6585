/*
 * Keeps wire segments and component terminals in step when energy blocks are placed or broken. Add
 * reads the block at its position. A component gets its terminals rewired. A wire gets its
 * segments joined to those of neighbouring wires, after which nearby components are rewired and a
 * circuit Solve is queued per segment. Remove turns the wire into air, strips its segments from
 * every wire they span, disconnects their terminals with solves scheduled, and rebuilds each
 * remaining wire through the add path. Add and Remove both end after one update.
 */
package com.calnotra.kosmosvoxel.extensions.energy.simulation.types;

import com.calnotra.circuitsolver.AbstractTerminal;
import com.calnotra.circuitsolver.Node;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.IEnergyComponentBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.IWireBlock;
import com.calnotra.kosmosvoxel.extensions.energy.simulation.types.helpers.WireSegment;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.Simulation;
import com.calnotra.kosmosvoxel.simulation.interfaces.IBehaviour;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulation;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulationResult;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Objects;

public class EnergyBlockSimulation extends Simulation {

	public static class Add extends EnergyBlockSimulation {

		public Add(WorldBlockProvider blockProv) {
			super(blockProv);
		}

		/**
		 * update is overridden directly, so simulate is not called; the simulation ends after this
		 * single step.
		 */
		public ISimulationResult update(IWorld world, long deltaMillis) {
			addBlock(world.getBlockAtWorldPosition(position));
			endSimulation();
			runningTime += deltaMillis;
			return this;
		}
	}

	public static class Remove extends EnergyBlockSimulation {

		public Remove(WorldBlockProvider blockProv) {
			super(blockProv);
		}

		public ISimulationResult update(IWorld world, long deltaMillis) {
			// removeWireBlock casts the block to IWireBlock, so Remove must only be created for
			// wire blocks.
			removeWireBlock(blockProv);
			endSimulation();
			runningTime += deltaMillis;
			return this;
		}
	}

	protected WorldBlockProvider blockProv;


	private EnergyBlockSimulation(WorldBlockProvider blockProv) {
		// The constructor is private, so only the nested Add and Remove can create instances.
		super(blockProv.getBlockId(), blockProv.getPosition());

		this.blockProv = blockProv;
	}

	/**
	 * Tagged, so Add and Remove never take the key of the block's own behaviour (the light's) at the
	 * same position.
	 */
	@Override
	public int hashCode() {
		return Objects.hash("energy", position);
	}

	/**
	 * Queues a CircuitSimulation.Solve at this block's position. The lambda reads the segment
	 * node's circuit each time it is called, so it follows whatever circuit that node is in.
	 */
	protected boolean createSolveSimulation(Position position, WireSegment seg) {
		// The result of queueBehaviour is passed back unchanged to the caller.
		return blockProv.getWorld().getSimulationManager().queueBehaviour(position, new IBehaviour() {
			public ISimulation createSimulation(Position position) {
				return new CircuitSimulation.Solve(
						EnergyBlockSimulation.this.blockProv.getPosition(),
						() -> seg.getNode().getCircuit());
			}
		});
	}
	
	protected void addBlock(WorldBlockProvider blockProvider) {

		// The component check comes first, so a block implementing both interfaces is handled only
		// as a component.
		if(blockProvider.getBlock() instanceof IEnergyComponentBlock) {
			updateComponentBlock(blockProvider);

		} else if (blockProvider.getBlock() instanceof IWireBlock) {
			addWireBlock(blockProvider);
		}
	}
	
	protected void addWireBlock(WorldBlockProvider blockProv) {

		if(blockProv == null) return;
		
		IWireBlock wireBlock = (IWireBlock) blockProv.getBlock();
		LinkedList<Position> componentBlocks = new LinkedList<>();
		
			
		for(Position.Direction dir : wireBlock.getAllWireSegmentDirections()) {
			// The segment array for this side is filled in place below and stored back through
			// setWireSegment.
			WireSegment[] segments = wireBlock.getWireSegments(blockProv, dir);
			
			Position p = blockProv.getPosition().getAroundSpecificBlockPosition(dir);
			WorldBlockProvider neighborBlock = blockProv.getWorld().getBlockAtWorldPosition(p);
			
			// Neighbouring components are only collected here and rewired after every direction is
			// done, so their terminals see this wire's final segments.
			if(neighborBlock.getBlock() instanceof IEnergyComponentBlock) {
				componentBlocks.add(p);
				
			}else if(neighborBlock.getBlock() instanceof IWireBlock) {
				
				WireSegment[] neighborSegments = ((IWireBlock) neighborBlock.getBlock()).getWireSegments(neighborBlock, dir.getOpposite());
				
				// Segments pair by index only when both sides have the same count; otherwise (or with
				// no segments on that side, null) this side keeps its own slots.
				if(neighborSegments != null && segments.length == neighborSegments.length) {
					
					// Example: both sides have two slots, this side [null, S1] and the neighbour
					// [N0, N1]. Slot 0 takes N0 and this block joins it. Slot 1 merges N1 into S1
					// and queues N1's components for rewiring.
					for(int i = 0; i < segments.length; i ++ ){
						
						if(neighborSegments[i] != null) {
							
							if(segments[i] == null) {
								Debug.console("EnergyBlockSimulation: Add to existing segment.");
								segments[i] = neighborSegments[i];
								segments[i].add(blockProv);								
							}
							else if(segments[i] != neighborSegments[i]){
								
								Collection<Position> neighborComponentBlocks = neighborSegments[i].getComponentPositions();
								segments[i].addAll(blockProv.getWorld(), neighborComponentBlocks);
								componentBlocks.addAll(neighborComponentBlocks);
								
								Debug.console("EnergyBlockSimulation: Merge segments.");
								segments[i].merge(blockProv.getWorld(), neighborSegments[i]);
							}
						}
					}
				}
				
			}
			
			// Any slot still empty gets a fresh segment holding only this block; reassigning the
			// loop variable alone would not store it, so setWireSegment does.
			for(WireSegment segment : segments) {
				if(segment == null) {
					Debug.console("EnergyBlockSimulation: Create new segment.");
					segment = new WireSegment();
					segment.add(blockProv);
				}
				wireBlock.setWireSegment(blockProv, dir, segment);
			}
		}

		// componentBlocks can hold a position more than once, and each entry triggers a full
		// rewire and solve.
		for(Position comBlockPos : componentBlocks) {
			updateComponentBlock(blockProv.getWorld().getBlockAtWorldPosition(comBlockPos));
		}

		// One Solve is queued per segment of this wire, all at this simulation's position.
		for(WireSegment segment : wireBlock.getAllWireSegments(blockProv)) {
			createSolveSimulation(position, segment);
		}
		
		Debug.console("EnergyBlockSimulation: Done.");
	}

	/**
	 * For each terminal side, terminals are wired to the adjacent wire's segment nodes by index,
	 * or to a neighbouring component's terminals through new shared nodes. If the neighbour is
	 * neither, the terminals are disconnected. The block then solves its circuit.
	 */
	protected void updateComponentBlock(WorldBlockProvider blockProv) {

		Debug.console("EnergyBlockSimulation: Update element block.");
		
		if( ! ( blockProv.getBlock() instanceof IEnergyComponentBlock)) return;

		IEnergyComponentBlock elementBlock = ((IEnergyComponentBlock) blockProv.getBlock());
		
		WireSegment[] segments;
		
		for(Position.Direction side : elementBlock.getTerminalSides(blockProv)) {
			AbstractTerminal[] terminals = elementBlock.getTerminals(blockProv, side);
			
			// A side with no terminals is skipped and its neighbour is not examined.
			if(terminals == null) continue;
			
			WorldBlockProvider neighborBlockProv = blockProv.getWorld().getBlockAtWorldPosition(blockProv.getPosition().add(side));
			Block neighborBlock = neighborBlockProv.getBlock();

			if(neighborBlock instanceof IWireBlock) {
				
				segments = ((IWireBlock) neighborBlock).getWireSegments(neighborBlockProv, side.getOpposite());
				
				// Terminals pair with segments by index only when the side has segments (not null)
				// and the counts match.
				if(segments != null && terminals.length == segments.length) {
					
					for(int i = 0; i < terminals.length; i ++) {
						
						// These branches only log; the connect below runs in both cases whenever a
						// segment exists.
						if(terminals[i].getConnectedNode() == null){
							Debug.console("EnergyBlockSimulation: Element terminal connect");
						}
						else if(segments[i] != null && terminals[i].getConnectedNode() != segments[i].getNode()) {
							Debug.console("EnergyBlockSimulation: Element terminal reconnect");
						}
						
						// A null segment slot leaves that terminal's existing connection
						// untouched.
						if(segments[i] != null) {
							terminals[i].connect(segments[i].getNode());
							segments[i].add(blockProv);	
						}
					}				
				}
				
			}else if(neighborBlock instanceof IEnergyComponentBlock) {
				
				IEnergyComponentBlock neighborComponent = (IEnergyComponentBlock)neighborBlock;
				
				AbstractTerminal[] neighborTerminals = neighborComponent.getTerminals(neighborBlockProv, side.getOpposite());
				
				if(neighborTerminals != null && terminals.length == neighborTerminals.length) {
					for(int i = 0; i < terminals.length; i++ ) {
						// A new Node is made for each terminal pair on every call, so rewiring
						// replaces any node the pair shared before.
						Node n = new Node();
						terminals[i].connect(n);
						neighborTerminals[i].connect(n);
					}
				}
				
			}else {
				// With no wire or component next to this side, every terminal on it is
				// disconnected.
				for(AbstractTerminal terminal : terminals) {
					terminal.disconnect();
				}
			}
		}

		Debug.console("EnergyBlockSimulation: Done");
		elementBlock.solveCircuit(blockProv);
	}
	
	protected void removeWireBlock(WorldBlockProvider blockProv) {

		Debug.console("EnergyBlockSimulation: removeWireBlock");

		IWireBlock wireBlock = (IWireBlock) blockProv.getBlock();
		// The segments are read before the block id changes to air.
		WireSegment[] segments = wireBlock.getAllWireSegments(blockProv);
		// The block is broken: writes through this provider must not bring it back, and
		// segment.remove below takes its branch for a removed block.
		blockProv.changeBlockId(AirBlock.ID);

		// Disconnect the wire segments.
		for(WireSegment segment : segments) {
			wireBlock.removeWireSegment(blockProv, segment);
		}

		// Each segment is removed and its terminals are released, then the wires it spanned are
		// rebuilt from scratch.
		for(WireSegment segment : segments) {

			segment.remove(blockProv);

			// The connections are copied into a list before any disconnect, so the next two loops
			// walk a fixed set of terminals.
			LinkedList<AbstractTerminal> terminals = new LinkedList<>();
			for(AbstractTerminal terminal : segment.getNode().getConnections()) terminals.add(terminal);
			for(AbstractTerminal terminal : terminals) terminal.disconnect();
			// The circuits the terminals are left in are solved again: with no wire left next to a
			// component, nothing below rewires and solves it.
			for(AbstractTerminal terminal : terminals) blockProv.getWorld().scheduleSimulation(position, pos -> new CircuitSimulation.Solve(pos, terminal.getComponent()::getCircuit));

			// Example: for wires A-B-C with B removed, the shared segment is stripped from A and
			// C. Re-adding A then finds air at B, so A and C end up in separate new segments.
			for(Position p : segment.getWirePositions()) {
				WorldBlockProvider segmentWireBlock = blockProv.getWorld().getBlockAtWorldPosition(p);
				((IWireBlock)segmentWireBlock.getBlock()).removeWireSegment(segmentWireBlock, segment);
			}

			for(Position p : segment.getWirePositions()) {
				addWireBlock(blockProv.getWorld().getBlockAtWorldPosition(p));
			}
		}
	}

	@Override
	public void onContinue(IWorld world){
	}

	@Override
	public void onRemove(IWorld world) {
	}

	@Override
	protected void cleanSimulationData() {
	}

	/**
	 * Returns null; Add and Remove do their work in update and never call this.
	 */
	@Override
	public ISimulationResult simulate(IWorld world) {
		return null;
	}
}
