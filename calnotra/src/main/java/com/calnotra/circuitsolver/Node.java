/*
 * A single connection point. It holds its attached terminals, its owning circuit, an optional
 * group and its voltage as an expression evaluated on read. Its connect and disconnect delegate to
 * Circuit, which keeps connectedTerminals and circuit in step with each terminal's connectedNode.
 */
package com.calnotra.circuitsolver;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Represents a node in a circuit.
 */
public class Node implements INode {
    Circuit circuit = new Circuit(this); // every node starts in its own circuit
    /**
     * Changed only through Circuit.connect and disconnect, so it matches the connectedNode of each
     * terminal in it.
     */
    HashSet<AbstractTerminal> connectedTerminals = new HashSet<>();
    /**
     * Set and cleared by MultiNode as the node joins or leaves a group.
     */
    MultiNode parentNode = null;
    /**
     * Null until the first solve, and getVoltage reports 0 in that case.
     */
    LinearExpression voltage;

    @Override
    public Circuit getCircuit() {
        return circuit;
    }

    @Override
    public float getVoltage() {
        if (voltage == null)
            return 0;
        return (float)voltage.getValue();
    }

    public MultiNode getParentNode() { return parentNode; }

    @Override
    public void setVoltage(LinearExpression value) {
        voltage = value;
    }

    @Override
    public void connect(AbstractTerminal... terminals) {
        for (AbstractTerminal terminal : terminals) {
            Circuit.connect(this, terminal);
        }
    }

    @Override
    public void disconnect(AbstractTerminal... terminals) {
        for (AbstractTerminal terminal : terminals) {
            Circuit.disconnect(this, terminal);
        }
    }

    @Override
    public boolean isConnected(AbstractTerminal terminal) {
        return connectedTerminals.contains(terminal);
    }

    @Override
    public Set<AbstractTerminal> getConnections() {
        // A read-only live view, so circuit walks see changes at once.
        return Collections.unmodifiableSet(connectedTerminals);
    }
}
