/*
 * Two-terminal component with a fixed resistance. It adds no equation row of its own: solve writes
 * its conductance 1/resistance straight into the node rows and uses getOtherTerminal to find the
 * far end.
 */
package com.calnotra.circuitsolver;

import java.util.Arrays;
import java.util.List;

public class Resistor extends Component{
    public float resistance;
    /**
     * Each terminal returns its enclosing resistor, which lets circuit walks reach the resistor's
     * other terminal.
     */
    public class Terminal extends AbstractTerminal {
        @Override
        public Resistor getComponent() {
            return Resistor.this;
        }
    }
    
    public Resistor(float resistance) {
        this.resistance = resistance;
    }

    public final Terminal firstTerminal = new Terminal();
    public final Terminal secondTerminal = new Terminal();

    /**
     * Any terminal other than the first, including one from another component, yields the first.
     */
    public Terminal getOtherTerminal(AbstractTerminal terminal)
    {
        if (terminal == firstTerminal)
            return secondTerminal;
        return firstTerminal;
    }

    @Override
    public Iterable<AbstractTerminal> getTerminals() {
        // Fixed order first then second; dump prints node indices in this order.
        return Arrays.asList(firstTerminal, secondTerminal);
    }

    @Override
    public String toString() {
        return "Resistor(" + resistance + ")";
    }

    @Override
    public boolean hasEquation() {
        return false;
    }

    @Override
    public void modifyMatrix(Matrix m, int componentIndex, List<INode> nodes, List<Component> components) {
        // does nothing
    }
}
