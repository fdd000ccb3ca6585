/*
 * Groups the positions of connected wire blocks and energy component blocks into one segment that
 * shares a single circuit solver node. Blocks are sorted into the two position sets by their block
 * type. Merge folds another segment into this one by copying its positions, moving its terminals
 * onto this node and repointing its wire blocks here. Voltage reads and circuit solving both go
 * through the shared node.
 */
package com.calnotra.kosmosvoxel.extensions.energy.simulation.types.helpers;

import com.calnotra.circuitsolver.AbstractTerminal;
import com.calnotra.circuitsolver.Node;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.IEnergyComponentBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.IWireBlock;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class WireSegment {
    /**
     * Every wire position in the segment shares this one node, so the whole segment has a single
     * voltage.
     */
    private Node node = new Node();
    private Set<Position> wireBlocks = new HashSet<>();
    private Set<Position> componentBlocks = new HashSet<>();

    /**
     * Blocks that are neither wires nor components are ignored.
     */
    public void add(WorldBlockProvider block) {
        if (block.getBlock() instanceof IWireBlock) {
            wireBlocks.add(block.getPosition());
        } else if (block.getBlock() instanceof IEnergyComponentBlock) {
            componentBlocks.add(block.getPosition());
        }
    }

    public void addAll(IWorld world, Iterable<Position> list) {
        for (Position pos : list) {
            add(world.getBlockAtWorldPosition(pos));
        }
    }

    public void merge(IWorld world, WireSegment seg) {
        wireBlocks.addAll(seg.wireBlocks);
        componentBlocks.addAll(seg.componentBlocks);
        // A copy, because connecting a terminal here takes it off seg's node.
        for (AbstractTerminal connection : new HashSet<>(seg.node.getConnections())) {
            connection.connect(this.node);
        }
        // Each position in seg's wire set must still hold an IWireBlock, or this cast fails.
        for (Position wirePosition : seg.wireBlocks) {
            WorldBlockProvider wireBlockProvider = world.getBlockAtWorldPosition(wirePosition);
            ((IWireBlock) wireBlockProvider.getBlock()).replaceSegment(wireBlockProvider, seg, this);
        }

    }

    public void remove(WorldBlockProvider block) {
        // Air is checked first because the block may already be gone, so its type can't tell which
        // set held it, and the position is dropped from both.
        if (block.getBlockId() == AirBlock.ID) {
            wireBlocks.remove(block.getPosition());
            componentBlocks.remove(block.getPosition());
        } else if (block.getBlock() instanceof IWireBlock) {
            ((IWireBlock) block.getBlock()).removeWireSegment(block, this);
            wireBlocks.remove(block.getPosition());
        } else if (block.getBlock() instanceof IEnergyComponentBlock) {
            componentBlocks.remove(block.getPosition());
        }
    }

    /**
     * Only wire positions are counted, not components.
     */
    public int size() {
        return wireBlocks.size();
    }

    /**
     * The live set is returned, so changes made by the caller change the segment.
     */
    public Collection<Position> getWirePositions() {
        return wireBlocks;
    }

    public Collection<Position> getComponentPositions() {
        return componentBlocks;
    }

    public float getVoltage() {
        return node.getVoltage();
    }

    /**
     * Solving updates the node's voltage, which getVoltage then reads.
     */
    public void solveCircuit() {
        node.getCircuit().solve();
    }

    public Node getNode() {
        return node;
    }
}
