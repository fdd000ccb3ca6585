/*
 * Puts a single-input NOT gate from the circuit solver into the world as an orientable block whose
 * gate lives in each block's own state. The gate has supply terminals on its local bottom, its
 * input on the back and its output on the front. getTerminalSides rotates these local sides into
 * world sides, and getTerminals applies the inverse rotation to an incoming world side. Scheduling
 * a circuit solve and removal both go through the gate held in the state.
 */
package com.calnotra.kosmosvoxel.extensions.energy.block.types.logic;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.circuitsolver.AbstractTerminal;
import com.calnotra.circuitsolver.logic.NotGate;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.block.state.StateValueProvider;
import com.calnotra.kosmosvoxel.debug.DebugItem;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.EnergyGateBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.IEnergyComponentBlock;
import com.calnotra.kosmosvoxel.extensions.energy.simulation.types.CircuitSimulation;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.utils.Utils;

public class NotGateBlock extends EnergyGateBlock implements IEnergyComponentBlock {

    /**
     * Block id returned by getId; it differs from the AND and OR gate blocks in this package.
     */
    public static final byte ID = 0x69;

    /**
     * Computed once per block type instance in the constructor from the NOT gate region and
     * returned as-is by getTopTextureUvs.
     */
    protected Vector2[] topTextureUVs;
    protected TextureRegion hudIcon;

    /**
     * The supplier creates a new NotGate each time it runs; the gate it fills in through
     * getInitialState is what get() returns for a given block.
     */
    public StateValueProvider<NotGate> gateState = new StateValueProvider<>(() -> new NotGate());

    public NotGateBlock() {
        super(new Color(0xFFE0E0E0));
        this.blockRender = new BlockRender(1f, 0.625f, 1f);
        this.orientation = true;
        this.upright = true;
        topTextureUVs = Utils.calculateUVMapping(Assets.Regions.NOT_GATE.getRegion());
        hudIcon = Assets.Regions.NOT_GATE.getRegion();
    }

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public BlockState getInitialState() {
        // The parent's state is built first and then extended with the gate slot that every other
        // method reads.
        return gateState.initialize(super.getInitialState());
    }

    @Override
    public AbstractTerminal[] getTerminals(WorldBlockProvider blockProvider, Position.Direction dir) {
        NotGate gate = gateState.get(blockProvider);
        byte orientation = orientationState.get(blockProvider);
        // When orientation is nonzero, the inverted orientation matrix turns the asked world side
        // back into the gate's local side. Orientation 0 leaves the side unchanged. For example,
        // the world side that getTerminalSides reports for local BACK maps back to BACK and
        // returns the input terminal.
        if (orientation != 0) {
            Matrix3 invLocalXYZ = Position.getLocalXYZFromOrientation(orientation).inv();
            dir = Position.Direction.getPerpendicularFromVector3(dir.toVector3().mul(invLocalXYZ));
        }
        // BOTTOM yields both VCC and GND. TOP, LEFT and RIGHT have no case and return null.
        switch (dir) {
            case BOTTOM:
                return new AbstractTerminal[]{gate.vccTerminal, gate.gndTerminal};
            case FRONT:
                return new AbstractTerminal[]{gate.outputTerminal};
            case BACK:
                return new AbstractTerminal[]{gate.inputTerminal};
        }

        return null;
    }

    @Override
    public Position.Direction[] getTerminalSides(WorldBlockProvider blockProvider) {
        byte orientation = orientationState.get(blockProvider);
        // These three local sides match the three non-null cases in getTerminals; adding a
        // terminal side means changing both methods. The array is new per call, so the loop can
        // rewrite it in place.
        Position.Direction[] sides = new Position.Direction[]{
                Position.Direction.BOTTOM,
                Position.Direction.BACK,
                Position.Direction.FRONT
        };
        if (orientation != 0) {
            Matrix3 localXYZ = Position.getLocalXYZFromOrientation(orientation);
            for (int i = 0; i < sides.length; i++) {
                sides[i] = Position.Direction.getPerpendicularFromVector3(sides[i].toVector3().mul(localXYZ));
            }
        }
        return sides;
    }

    @Override
    public void solveCircuit(WorldBlockProvider blockProvider) {
        NotGate gate = gateState.get(blockProvider);
        // Solves (in a CircuitSimulation) the whole circuit this gate belongs to, reached through the
        // supply terminal.
        blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), pos -> new CircuitSimulation.Solve(pos, gate.vccTerminal.getComponent()::getCircuit));
    }

    @Override
    public void removeBlock(WorldBlockProvider blockProvider) {
        // Passes this block's own gate to the parent's disconnectAndSolve.
        disconnectAndSolve(blockProvider, gateState.get(blockProvider));
    }

    @Override
    public void debugInfo(Position position, DebugItem debugItem) {
        // The provider is fetched from GameFactory's world by position, because the method is
        // given only a position.
        WorldBlockProvider provider = GameFactory.getWorld().getBlockAtWorldPosition(position);
        NotGate gate = gateState.get(provider);
        // Prints the connected node of each of the four terminals, supply first, then input, then
        // output.
        debugItem.printLine("VCC Node = ", gate.vccTerminal.getConnectedNode());
        debugItem.printLine("GND Node = ", gate.gndTerminal.getConnectedNode());
        debugItem.printLine("In Node = ", gate.inputTerminal.getConnectedNode());
        debugItem.printLine("Out Node = ", gate.outputTerminal.getConnectedNode());
    }

    @Override
    public Vector2[] getTopTextureUvs() {
        return topTextureUVs;
    }

    @Override
    public TextureRegion getHudTexture() {
        return hudIcon;
    }
}
