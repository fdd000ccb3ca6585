/*
 * Base class for circuit elements. Each starts alone in its own circuit, and those with an
 * equation fill a matrix row during solve.
 */
package com.calnotra.circuitsolver;

import java.util.List;

public abstract class Component implements IComponent {
    Circuit circuit = new Circuit(this);

    public Circuit getCircuit() {
        return circuit;
    }

    public abstract boolean hasEquation();
    public abstract void modifyMatrix(Matrix m, int componentIndex, List<INode> nodes, List<Component> components);
}
