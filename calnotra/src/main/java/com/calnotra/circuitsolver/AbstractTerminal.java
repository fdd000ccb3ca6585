/*
 * Base class for a component's connection point. It records the node it is attached to, while
 * attaching and detaching go through Circuit's static connect and disconnect.
 */
package com.calnotra.circuitsolver;

public abstract class AbstractTerminal {
    Node connectedNode = null;

    public AbstractTerminal() {
    }

    public final boolean isConnected() {
        return connectedNode != null;
    }

    public final void connect(Node node) {
        Circuit.connect(node, this);
    }

    public final void disconnect() {
        Circuit.disconnect(connectedNode, this);
    }

    public final Node getConnectedNode() {
        return connectedNode;
    }

    public abstract Component getComponent();
}
