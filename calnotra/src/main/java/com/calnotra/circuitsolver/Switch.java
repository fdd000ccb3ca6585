/*
 * A two-terminal on/off switch built from two single-terminal subcomponents. When on,
 * updateConnection merges the nodes at both terminals with Circuit.makeMultiNode. When off, it
 * breaks their shared parent node. A connection change on either terminal calls setupMultiNode,
 * which can only merge, so a switch that is on re-joins its terminals after rewiring.
 */
package com.calnotra.circuitsolver;

import java.util.Arrays;

public class Switch implements IComponent
{
    /**
     * Listening for connection changes lets the switch merge nodes again as soon as a terminal is
     * attached.
     */
    public class TerminalComponent extends SubComponent implements IConnectionChangedListener
    {
        @Override
        public void connectionChanged()
        {
            Switch.this.setupMultiNode();
        }

        @Override
        public IComponent getParent()
        {
            return Switch.this;
        }
    }

    private TerminalComponent firstTerminalComponent = new TerminalComponent();
    private TerminalComponent secondTerminalComponent = new TerminalComponent();

    public final SubComponent.Terminal firstTerminal = firstTerminalComponent.terminal;
    public final SubComponent.Terminal secondTerminal = secondTerminalComponent.terminal;

    protected boolean state;

    public Switch(boolean state)
    {
        this.state = state;
        updateConnection();
    }

    public boolean isOn()
    {
        return state;
    }

    public void toggle()
    {
        state = !state;
        updateConnection();
    }

    public void toggle(boolean state)
    {
        this.state = state;
        updateConnection();
    }

    private void updateConnection()
    {
        Node n1 = firstTerminal.getConnectedNode();
        Node n2 = secondTerminal.getConnectedNode();

        // There is nothing to merge or split until both terminals sit on nodes.
        if (n1 == null || n2 == null) return;

        if (state)
        {
            // A merge is needed when the parents differ or when neither node has a parent yet,
            // because two null parents compare equal and would look already joined.
            if (n1.parentNode != n2.parentNode || n1.parentNode == null)
                Circuit.makeMultiNode(n1, n2);
        }
        else
        {
            // A break happens only when both nodes share a real, non-null parent, and that shared
            // parent is what gets passed on.
            if (n1.parentNode == n2.parentNode && n1.parentNode != null)
                Circuit.breakMultiNode(n1.parentNode);
        }
    }

    private void setupMultiNode()
    {
        // Only the on state acts here, so rewiring an off switch never merges its terminals.
        if (state)
        {
            Node n1 = firstTerminal.getConnectedNode();
            Node n2 = secondTerminal.getConnectedNode();

            if (n1 == null || n2 == null) return;

            if (n1.parentNode != n2.parentNode || n1.parentNode == null)
                Circuit.makeMultiNode(n1, n2);
        }
    }

    @Override
    public String toString()
    {
        return "Switch(" + state + ")";
    }

    @Override
    public Iterable<AbstractTerminal> getTerminals()
    {
        return Arrays.asList(firstTerminal, secondTerminal);
    }
}
