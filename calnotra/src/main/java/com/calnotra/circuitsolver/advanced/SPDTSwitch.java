package com.calnotra.circuitsolver.advanced;

import com.calnotra.circuitsolver.AbstractTerminal;
import com.calnotra.circuitsolver.Circuit;
import com.calnotra.circuitsolver.ICircuitSolvedListener;
import com.calnotra.circuitsolver.IComponent;
import com.calnotra.circuitsolver.IConnectionChangedListener;
import com.calnotra.circuitsolver.Node;
import com.calnotra.circuitsolver.SubComponent;

import java.util.Arrays;

/**A switch with one common terminal and two "when on" terminals.*/
public class SPDTSwitch implements IComponent
{
    /** The defaults state of the Switch.
     * true means the comman terminal is connected to "firstTerminal", false means it is connected to "secondTerminal"*/
    protected boolean state;

    /**
     * Each of the three terminals is its own subcomponent. This way, connection changes and solve
     * notifications arriving at any terminal reach the switch.
     */
    public class TerminalComponent extends SubComponent implements IConnectionChangedListener, ICircuitSolvedListener
    {
        @Override
        public void connectionChanged()
        {
            // setupMultiNode only merges, so a reconnection alone never undoes the current
            // pairing.
            SPDTSwitch.this.setupMultiNode();
        }

        @Override
        public IComponent getParent()
        {
            return SPDTSwitch.this;
        }

        @Override
        public void circuitSolved()
        {
            // Forwards from whichever terminal is notified; overrides see every forwarded call.
            SPDTSwitch.this.circuitSolved();
        }
    }

    public final TerminalComponent firstTerminalComponent = new TerminalComponent();
    public final TerminalComponent secondTerminalComponent = new TerminalComponent();
    public final TerminalComponent commonTerminalComponent = new TerminalComponent();

    public final SubComponent.Terminal firstTerminal = firstTerminalComponent.terminal;
    public final SubComponent.Terminal secondTerminal = secondTerminalComponent.terminal;
    public final SubComponent.Terminal commonTerminal = commonTerminalComponent.terminal;

    public SPDTSwitch(boolean state)
    {
        this.state = state;
        // Runs the normal split-then-merge; with no common node it returns at once.
        updateConnection();
    }

    public void updateConnection()
    {
        Node n1 = firstTerminal.getConnectedNode();
        Node n2 = secondTerminal.getConnectedNode();
        Node nc = commonTerminal.getConnectedNode();
        // Without a common connection there is nothing to join or split.
        if (nc == null) return; //no common connection; nothing to setup.

        if (state)
        {
            //break common from second; setupMultiNode connects it to first
            if (n2 != null && nc.getParentNode() == n2.getParentNode() && nc.getParentNode() != null)
                Circuit.breakMultiNode(nc.getParentNode());
        }
        else
        {
            //break common from first; setupMultiNode connects it to second
            if (n1 != null && nc.getParentNode() == n1.getParentNode() && nc.getParentNode() != null)
                Circuit.breakMultiNode(nc.getParentNode());
        }

        // The old pairing is split first so the common node does not stay joined to the side it
        // just left. The new pairing is then made.
        setupMultiNode();
    }

    /** Called when the circuit has been solved.*/
    protected void circuitSolved()
    {
        //Empty implementation; this exists as a template for descendants.
    }

    /**
     * Merges only when the pairing for the current state is missing. Two null parents count as
     * unmerged, so repeated calls are harmless.
     */
    private void setupMultiNode()
    {
        //get the current connections
        Node n1 = firstTerminal.getConnectedNode();
        Node n2 = secondTerminal.getConnectedNode();
        Node nc = commonTerminal.getConnectedNode();
        if (nc == null) return; //no common connection; nothing to setup.

        if (state)
        {
            if (n1 != null && (nc.getParentNode() != n1.getParentNode() || nc.getParentNode() == null))
                Circuit.makeMultiNode(nc, n1);
        }
        else
        {
            if (n2 != null && (nc.getParentNode() != n2.getParentNode() || nc.getParentNode() == null))
                Circuit.makeMultiNode(nc, n2);
        }
    }

    public boolean getState()
    {
        return state;
    }

    /** Toggles the states of the SPDTSwitch, and updates circuit connection accordingly.*/
    public void toggle()
    {
        state = !state;
        updateConnection();
    }

    /** Set the state of the SPDTSwitch to the given state, and update the Circuit connection accordingly*/
    public void toggle(boolean state)
    {
        this.state = state;
        updateConnection();
    }

    @Override
    public String toString()
    {
        return "SPDTSwitch(" + state + ")";
    }

    @Override
    public Iterable<AbstractTerminal> getTerminals()
    {
        return Arrays.asList(firstTerminal, secondTerminal, commonTerminal);
    }
}
