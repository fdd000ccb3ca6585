/*
 * Groups the nodes and components that are joined through terminals, keeps that grouping
 * consistent as terminals connect and disconnect, and solves it with nodal analysis. Connecting
 * merges the node's circuit with the component's circuit. Disconnecting breaks any MultiNode
 * holding the node and then splits the circuit by walking outward from the node again. solve picks
 * a reference node, gathers the other top-level nodes by breadth-first search and builds a Matrix:
 * one row per node from resistor conductances, plus one row per component with an equation. After
 * elimination it writes node voltages and voltage source currents back as LinearExpressions, and
 * postSolve notifies listeners. A thread-local set collects circuits that makeMultiNode and
 * breakMultiNode rebuild from inside those listener callbacks, so solve returns them along with
 * this one.
 */
package com.calnotra.circuitsolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * A complete circuit. Includes all nodes and components that are connected (electrically) to each other
 */
public class Circuit {
    /**
     * Kept in step with each member's circuit field by mergeCircuits and makeNewCircuit; a
     * component listed here should point back to this circuit.
     */
    private HashSet<Component> components = new HashSet<>();
    private HashSet<Node> nodes = new HashSet<>();
    /**
     * Set true by mergeCircuits and by connect within one circuit, set false at the end of solve;
     * circuits built by makeNewCircuit start true.
     */
    private boolean needsSolving = true;
    /**
     * Non-null only while postSolve runs listeners on this thread; makeMultiNode and
     * breakMultiNode add their rebuilt circuits to it then.
     */
    private static ThreadLocal<HashSet<Circuit>> newCircuitsDuringSolve = new ThreadLocal<>();

    /**
     * Starts an empty circuit for makeNewCircuit to fill during its walk.
     */
    private Circuit() {
    }

    /**
     * Used by Node's field initializer, so every new node starts alone in its own circuit.
     */
    Circuit(Node node) {
        nodes.add(node);
    }

    /**
     * Used by Component's field initializer and by splitCircuits, so a component always has some
     * circuit.
     */
    Circuit(Component component) {
        components.add(component);
    }

    /**
     * True if node is in the list itself or inside a MultiNode in the list; the solve walk uses it
     * to avoid queueing a node twice.
     */
    private boolean containsNode(LinkedList<INode> nodes, INode node) {
        for (INode n : nodes) {
            if (n == node || (n instanceof MultiNode && ((MultiNode) n).contains(node))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the node directly, or else finds the MultiNode that holds it. Example: for [A, M{B,C}]
     * and C, indexOf gives -1 and the loop returns 1. Returns -1 when absent, which is how solve
     * treats the removed reference node.
     */
    public static int indexOfNode(List<INode> nodes, INode node) {
        int index = nodes.indexOf(node);
        if (index >= 0) {
            return index;
        }
        index = 0;
        for (INode n : nodes) {
            if (n instanceof MultiNode && ((MultiNode) n).contains(node)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Maps a Node inside a MultiNode to that MultiNode, so a group of joined nodes counts as one
     * unknown; a null node passes through as null.
     */
    private static INode getTopLevelNode(INode node) {
        if (node instanceof Node && ((Node) node).parentNode != null)
            return ((Node) node).parentNode;
        else
            return node;
    }

    public boolean isSolvingNeeded() {
        return needsSolving;
    }

    /**
     * Clears the contents of this object. Will result in a broken circuit, but that's fine, because it was merged into another circuit
     */
    private void clear() {
        nodes.clear();
        components.clear();
    }

    /**
     * Prints each distinct top-level node once, then each component with the index of each
     * terminal's top-level node; an unconnected terminal prints -1.
     */
    public void dump() {
        // collect the whole output and write it to the console at once
        StringBuilder str = new StringBuilder();
        // The order of this list defines the indices printed for terminals below.
        ArrayList<INode> nodesArray = new ArrayList<>(nodes.size());
        for (INode node : nodes) {
            node = getTopLevelNode(node);
            if (!nodesArray.contains(node)) {
                nodesArray.add(node);
                str.append(node).append('\n');
            }
        }
        HashSet<IComponent> outputtedComponents = new HashSet<>();
        for (IComponent component : components) {
            // A SubComponent is printed through its parent, and outputtedComponents stops a parent
            // from printing once per sub-part.
            if (component instanceof SubComponent)
                component = ((SubComponent) component).getParent();
            if (outputtedComponents.contains(component))
                continue;
            str.append(component.toString()).append("\n\t");
            for (AbstractTerminal terminal : component.getTerminals()) {
                str.append(nodesArray.indexOf(getTopLevelNode(terminal.getConnectedNode()))).append('\t');
            }
            str.append('\n');
            outputtedComponents.add(component);
        }
        System.out.print(str.toString());
    }

    /**
     * @return Returns an unmodifiable set of components that belong to this circuit.
     */
    public Set<Component> getComponents() {
        // A read-only view of the live set, so later merges and splits show through it.
        return Collections.unmodifiableSet(components);
    }

    /**
     * Perform a step update on all components that implement IStepUpdate
     * @param deltaMillis The amount of milliseconds that has elapsed since the last step update
     * @return Returns true if any component received an update, false otherwise
     */
    public boolean updateComponents(long deltaMillis) {
        // Only steps components; it does not set needsSolving, so callers decide whether to solve
        // again.
        boolean updatedComponent = false;
        for (Component component : components) {
            if (component instanceof IStepUpdate) {
                ((IStepUpdate) component).update(deltaMillis);
                updatedComponent = true;
            }
        }
        return updatedComponent;
    }

    /**
     * Recalculates currents and voltages
     */
    public Set<Circuit> solve()
    {
        // A null reference lets solve choose one itself.
        return solve(null);
    }
    
    public Set<Circuit> solve(INode referenceNode)
    {
        // A reference from another circuit, or a node with no circuit, is dropped so that one is
        // chosen below.
        if (referenceNode == null || referenceNode.getCircuit() != this) {
            referenceNode = null;
        }
        // The position of a component in this list fixes its equation row: the node count plus its
        // index.
        ArrayList<Component> componentsList = new ArrayList<>(components.size());
        for (Component component : components) {
            if (component.hasEquation()) {
                componentsList.add(component);
                // Fallback reference: the negative terminal's node of the first voltage source met
                // in HashSet order. If that terminal is unconnected the result stays null, so a
                // later source may still supply one.
                if (referenceNode == null && component instanceof VoltageSource) {
                    referenceNode = ((VoltageSource) component).negativeTerminal.getConnectedNode();
                }
            }
        }
        referenceNode = getTopLevelNode(referenceNode);
        // With no reference, such as a circuit without voltage sources, every node gets an empty
        // expression (0 V) and every source a zero current.
        if (referenceNode == null)
        {
            for (INode node : this.nodes) {
                node.setVoltage(new LinearExpression());
            }
            for (Component component : components) {
                if (component instanceof VoltageSource) {
                    ((VoltageSource) component).setCurrent(new LinearExpression());
                }
            }
            needsSolving = false;
            return postSolve();
        }
        // The reference goes first into the list, so removeFirst below drops exactly it; only
        // nodes reached through some component's other terminal are included.
        Queue<INode> queue = new LinkedList<>();
        LinkedList<INode> nodes = new LinkedList<>();
        nodes.add(referenceNode);
        queue.add(referenceNode);
        // Perform a BFS and pull out only the nodes that are part of this circuit
        while (!queue.isEmpty()) {
            INode node = queue.poll();
            for (AbstractTerminal terminal : node.getConnections()) {
                Component component = terminal.getComponent();
                for (AbstractTerminal t : component.getTerminals()) {
                    if (terminal == t)
                        continue;
                    // Lifting to the top level lets a whole MultiNode become one entry;
                    // unconnected terminals give null and are skipped.
                    INode otherNode = getTopLevelNode(t.getConnectedNode());
                    if (otherNode == null)
                        continue;
                    if (containsNode(nodes, otherNode))
                        continue;
                    nodes.add(otherNode);
                    queue.add(otherNode);
                }
            }
        }
        // From here on, a node's position in this list is both its voltage column and its
        // current-balance row.
        nodes.removeFirst(); // remove the referenceNode
        // Example: 3 non-reference nodes and 2 components with equations give a 5x5 coefficient
        // array; the right-hand sides live in m.x.
        Matrix m = new Matrix(nodes.size() + componentsList.size()); // create space for each node, and for each equation

        // equation: sum of all currents flowing into a node = 0
        int row = 0;
        // Row for a node: each resistor adds 1/R on the diagonal and -1/R at its far node.
        // Example: node 0 with 2 ohm to node 1 and 4 ohm to the reference gets 0.75 at column 0
        // and -0.5 at column 1. The reference is not in the list, so it adds only the diagonal
        // term and sits at 0 V.
        for (INode node : nodes) {
            for (AbstractTerminal terminal : node.getConnections()) {
                Component component = terminal.getComponent();
                if (component instanceof Resistor) {
                    Resistor resistor = (Resistor) component;
                    INode otherNode = getTopLevelNode(resistor.getOtherTerminal(terminal).getConnectedNode());
                    if (otherNode == null)
                        continue;
                    // A resistor with both ends on the same top-level node adds -1/R and +1/R to
                    // the same cell, and they cancel.
                    int col = indexOfNode(nodes, otherNode);
                    if (col >= 0)
                        m.data[row][col] += -1f / resistor.resistance;
                    m.data[row][row] += 1f / resistor.resistance;
                }
            }
            row++;
        }
        // add the rest of the components' equations
        int i=0;
        // Component rows follow the node rows, and each component receives its own row index plus
        // the node and component lists.
        int offset = nodes.size();
        for (Component component : componentsList) {
            if (component.hasEquation()) {
                component.modifyMatrix(m, offset + i, nodes, componentsList);
            }
            i++;
        }
        // make sure the matrix is solvable
        for (i=0;i<nodes.size();i++) {
            int j=0;
            for (;j<m.cols-1;j++)
                if (m.data[i][j] != 0)
                    break;
            if (j == m.cols - 1) {
                // this entire row is filled with 0s
                m.data[i][i] = 1;
                m.x[i] = new LinearExpression();
            }
        }
        // Throws ArithmeticException for a system that stays singular; it propagates out of solve
        // and leaves needsSolving set.
        m.gaussJordanElimination();
        i=0;
        // apply changes
        for (INode node : nodes) {
            node.setVoltage(m.x[i++]);
        }
        // i keeps counting past the node entries, and it advances only for rows that components
        // own, matching the order the rows were built in.
        for (Component component : componentsList) {
            if (component instanceof VoltageSource) {
                ((VoltageSource) component).setCurrent(m.x[i].mul(-1f));
            }
            if (component.hasEquation()) {
                i++;
            }
        }
        // The reference was excluded from the unknowns, so it is set to 0 V explicitly.
        referenceNode.setVoltage(new LinearExpression());
        needsSolving = false;
        return postSolve();
    }

    /**
     * Seeds the result with this circuit and publishes it in the thread-local, so listeners that
     * rebuild groups add the new circuits to it. It iterates a copy because those rebuilds can
     * empty or refill this circuit's component set. The thread-local is read back and reset to
     * null before returning.
     */
    private Set<Circuit> postSolve() {
        HashSet<Circuit> newCircuits = new HashSet<>();
        newCircuits.add(this);
        newCircuitsDuringSolve.set(newCircuits);
        HashSet<Component> componentsCopy = new HashSet<>(components);
        for (Component component : componentsCopy) {
            if (component instanceof ICircuitSolvedListener) {
                ((ICircuitSolvedListener)component).circuitSolved();
            }
        }
        newCircuits = newCircuitsDuringSolve.get();
        newCircuitsDuringSolve.set(null);
        return newCircuits;
    }

    /**
     * Merges several circuits and copies the results to the largest circuit in the process
     *
     * @param circuits The circuits to merge
     * @return Returns the circuit that contains all the data after the merge
     */
    private static Circuit mergeCircuits(Circuit... circuits) {
        Circuit a = null;
        for (Circuit c : circuits) {
            if (a == null || a.nodes.size() + a.components.size() < c.nodes.size() + c.components.size()) {
                a = c;
            }
        }
        for (Circuit b : circuits) {
            if (a == b) continue;
            a.components.addAll(b.components);
            a.nodes.addAll(b.nodes);
            for (Component component : b.components) {
                component.circuit = a;
            }
            for (Node node : b.nodes) {
                node.circuit = a;
            }
            b.clear();
        }
        a.needsSolving = true;
        return a;
    }

    /**
     * Splits a circuit by starting a BFS from node to see which circuit needs to be split from the current circuit
     * @param node The node from where to start the BFS
     * @param component The component that was just disconnected
     */
    private static void splitCircuits(Node node, Component component) {
        // Node and component are already in different circuits, so there is nothing to split.
        if (node.circuit != component.circuit)
            return;
        Circuit a = makeNewCircuit(node);
        if (component.circuit == a) // still connected through another path
            return;
        // topology changed: the walk above emptied the component's circuit, so the component
        // starts its own; a walk from its other connected terminals below takes it in.
        component.circuit = new Circuit(component);
        for (AbstractTerminal t : component.getTerminals()) {
            Node n = t.getConnectedNode();
            // Skips terminals that are unconnected and nodes that have no circuit.
            if (n != null && n.circuit != null) {

                n.circuit = null; // detached without clear()
                makeNewCircuit(n);
            }
        }
    }

    /**
     * Breadth-first walk over plain Nodes that builds a fresh circuit. A MultiNode start queues
     * all of its members, and any other INode type gives an empty circuit. Each visited node's or
     * component's old circuit is cleared as a whole, so members the walk never reaches keep
     * pointing at an empty circuit until another walk claims them. Example: node A with a resistor
     * to B claims A, then the resistor, then B.
     */
    private static Circuit makeNewCircuit(INode startNode) {
        Circuit circuit = new Circuit();
        Queue<Node> queue = new LinkedList<>();
        if (startNode instanceof MultiNode) {
            for (Node n : ((MultiNode) startNode).getNodes())
                queue.add(n);
        } else if (startNode instanceof Node) {
            queue.add((Node) startNode);
        }
        while (!queue.isEmpty()) {
            Node n = queue.poll();

            // A node can be queued more than once before it is processed, so the repeat visit is
            // skipped here.
            if (n.circuit == circuit) {
                continue; // already processed
            }
            if (n.circuit != null) {
                n.circuit.clear();
            }
            n.circuit = circuit;
            circuit.nodes.add(n);
            for (AbstractTerminal t : n.getConnections()) {
                Component component = t.getComponent();
                if (component.circuit != null && component.circuit != circuit) {
                    component.circuit.clear();
                }
                component.circuit = circuit;
                circuit.components.add(component);
                for (AbstractTerminal t2 : component.getTerminals()) {
                    if (t2 == t)
                        continue;
                    Node n2 = t2.getConnectedNode();
                    if (n2 != null) {
                        if (n2.circuit != circuit)
                            queue.add(n2);
                    }
                }
            }
            // Members of the same MultiNode join this circuit even without a component between
            // them. Their old circuit is emptied and their link dropped, so they are claimed when
            // dequeued.
            if (n.parentNode != null)
            {
                for (Node siblingNode : n.parentNode.getNodes())
                {
                    if (siblingNode != null && siblingNode.circuit != null && siblingNode.circuit != circuit)
                    {
                        if (siblingNode.circuit != circuit) {
                            siblingNode.circuit.clear();
                        }
                        siblingNode.circuit = null;
                        queue.add(siblingNode);
                    }
                }
            }
        }
        return circuit;
    }

    /**
     * Connects a node to a terminal, and merges the circuits together if needed
     *
     * @param node     The Node object to connect this terminal to
     * @param terminal The terminal to connect
     */
    public static void connect(Node node, AbstractTerminal terminal) {
        if (node == null || terminal == null)
            return;
        if (node == terminal.connectedNode)
            return;
        Component component = terminal.getComponent();
        if (terminal.connectedNode != null) {
            disconnect(terminal.connectedNode, terminal);
        }
        node.connectedTerminals.add(terminal);
        if (terminal.connectedNode != null) {
            terminal.connectedNode.connectedTerminals.remove(terminal);
        }
        terminal.connectedNode = node;
        // Compared after the detach above, because that detach can move the component into a new
        // circuit; the merge result itself is not kept.
        if (component.circuit != node.circuit) {
            mergeCircuits(node.circuit, terminal.getComponent().circuit);
        } else {
            component.circuit.needsSolving = true;
        }
        if (component instanceof IConnectionChangedListener) {
            ((IConnectionChangedListener) component).connectionChanged();
        }
    }

    /**
     * Acts only when the terminal is attached to exactly this node. It breaks any group the node
     * is in while the terminal is still in the node's set, then removes the terminal and splits
     * the circuit.
     */
    public static void disconnect(Node node, AbstractTerminal terminal) {
        if (node == null || terminal == null)
            return;

        if (terminal.connectedNode != node)
            return;
        
        terminal.connectedNode = null;
        if (node.parentNode != null) {
            breakMultiNode(node.parentNode);
        }
        node.connectedTerminals.remove(terminal);
        splitCircuits(node, terminal.getComponent());
    }

    /**
     * Lifts both arguments to their groups. If one is already a MultiNode it becomes the result
     * and absorbs the other group's members; otherwise a new group is made. Example: plain A and B
     * give a new MultiNode{A,B}; A in M1 and plain B add B to M1. The merged group's circuit is
     * then rebuilt and recorded when this runs during postSolve.
     */
    public static MultiNode makeMultiNode(INode n1, INode n2) {
        if (n1 instanceof Node && ((Node) n1).parentNode != null)
            n1 = ((Node) n1).parentNode;
        if (n2 instanceof Node && ((Node) n2).parentNode != null)
            n2 = ((Node) n2).parentNode;
        MultiNode multiNode = null;
        if (n1 instanceof MultiNode) {
            multiNode = (MultiNode)n1;
            if (n2 instanceof MultiNode) {
                for (Node n : ((MultiNode) n2).getNodes()) {
                    multiNode.addNode(n);
                }
            }
        }
        else if (n2 instanceof MultiNode) {
            multiNode = (MultiNode)n2;
            if (n1 instanceof MultiNode) {
                for (Node n : ((MultiNode) n1).getNodes()) {
                    multiNode.addNode(n);
                }
            }
        }
        if (multiNode == null) {
            multiNode = new MultiNode();
        }
        if (n1 instanceof Node) {
            multiNode.addNode((Node)n1);
        }
        if (n2 instanceof Node) {
            multiNode.addNode((Node)n2);
        }
        // the topology changed, rebuild the circuit
        Circuit newCircuit = makeNewCircuit(multiNode);
        if (newCircuitsDuringSolve.get() != null)
            newCircuitsDuringSolve.get().add(newCircuit);
        return multiNode;
    }

    /**
     * Members are copied first because removeAllNodes empties the set that getNodes views.
     * Example: members A and B joined by a resistor: the walk from A also claims B, B's circuit is
     * then in the set, and only one circuit results.
     */
    public static HashSet<Circuit> breakMultiNode(MultiNode multiNode) {
        HashSet<Node> nodes = new HashSet<>(multiNode.getNodes());
        HashSet<Circuit> newCircuits = new HashSet<>();
        multiNode.removeAllNodes();
        for (Node node : nodes) {
            if (!newCircuits.contains(node.circuit))
                newCircuits.add(makeNewCircuit(node));
        }
        for (Node node : nodes) {
            // Notifies components on every former member, so a component with several terminals
            // there is called more than once.
            for (AbstractTerminal terminal : node.getConnections()) {
                if (terminal.getComponent() instanceof IConnectionChangedListener) {
                    ((IConnectionChangedListener) terminal.getComponent()).connectionChanged();
                }
            }
        }
        if (newCircuitsDuringSolve.get() != null)
            newCircuitsDuringSolve.get().addAll(newCircuits);
        return newCircuits;
    }

    /**
     * True for circuits emptied by a merge or by another circuit's walk.
     */
    public boolean isEmpty() {
        return components.isEmpty() && nodes.isEmpty();
    }
}
