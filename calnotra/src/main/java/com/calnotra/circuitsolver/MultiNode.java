/*
 * Groups Nodes that act as one electrical point. Each member's parentNode points back here, and
 * addNode pulls a node out of any earlier group, so a node belongs to at most one group. A voltage
 * set on the group goes to every member, while reading takes any one member. Connections are the
 * union of the members' sets. Circuit.makeMultiNode and breakMultiNode create and dissolve groups
 * and rebuild circuits; the mutators here leave circuits untouched.
 */
package com.calnotra.circuitsolver;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Represents multiple nodes which are connected together, allows convenient updating of multiple nodes at once
 */
public class MultiNode implements INode {
    private HashSet<Node> nodes = new HashSet<>();

    MultiNode(Node... nodes) {
        for (Node node : nodes) {
            addNode(node);
        }
    }

    /**
     * Re-adding a current member removes it and then adds it back, with the same end result.
     */
    public void addNode(Node node) {
        if (node.parentNode != null)
            node.parentNode.removeNode(node);
        nodes.add(node);
        node.parentNode = this;
    }

    /**
     * Nodes that are not members are ignored.
     */
    public void removeNode(Node node) {
        if (node.parentNode != this)
            return;
        nodes.remove(node);
        node.parentNode = null;
    }

    /**
     * Empties the set that getNodes views, so callers who need the members must copy them first.
     */
    public void removeAllNodes() {
        for (Node n : nodes)
            n.parentNode = null;
        nodes.clear();
    }

    public Set<Node> getNodes() { return Collections.unmodifiableSet(nodes); }

    @Override
    public float getVoltage() { return nodes.iterator().next().getVoltage(); }

    @Override
    public void setVoltage(LinearExpression value) {
        for (INode node : nodes) {
            node.setVoltage(value);
        }
    }

    @Override
    public void connect(AbstractTerminal... terminals) {
        for (AbstractTerminal terminal : terminals) {
            for (Node node : nodes) {
                terminal.connect(node);
            }
        }
    }

    @Override
    public void disconnect(AbstractTerminal... terminals) {
        for (AbstractTerminal terminal : terminals) {
            terminal.disconnect();
        }
    }

    @Override
    public boolean isConnected(AbstractTerminal terminal) {
        for (INode node : nodes) {
            if (node.getConnections().contains(terminal)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Set<AbstractTerminal> getConnections()
    {
        HashSet<AbstractTerminal> all = new HashSet<>();
        for (INode node : nodes) {
            all.addAll(node.getConnections());
        }
        return Collections.unmodifiableSet(all);
    }

    /**
     * Only direct members count.
     */
    public boolean contains(INode node) {
        return nodes.contains(node);
    }

    @Override
    public Circuit getCircuit() {
        if (nodes.isEmpty())
            return null;
        return nodes.iterator().next().getCircuit();
    }
}
