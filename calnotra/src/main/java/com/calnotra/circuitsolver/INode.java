/*
 * Common interface for a single Node and a MultiNode group, so solving and connecting can treat
 * both as one electrical point.
 */
package com.calnotra.circuitsolver;

import java.util.Set;

public interface INode {
    float getVoltage();
    void setVoltage(LinearExpression value);
    void connect(AbstractTerminal... terminals);
    void disconnect(AbstractTerminal... terminals);
    boolean isConnected(AbstractTerminal terminal);
    Circuit getCircuit();
    Set<AbstractTerminal> getConnections();
}
