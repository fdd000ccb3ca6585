/*
 * A single-terminal component that stands in for one connection point of a larger IComponent,
 * which getParent returns. It never adds a circuit equation: hasEquation is fixed to false and
 * modifyMatrix does nothing, and both are final so subclasses cannot change this.
 */
package com.calnotra.circuitsolver;

import java.util.Arrays;
import java.util.List;

public abstract class SubComponent extends Component
{
    /**
     * Its getComponent returns the enclosing SubComponent instance, not the parent IComponent.
     */
    public class Terminal extends AbstractTerminal
    {
        @Override
        public Component getComponent()
        {
            return SubComponent.this;
        }
    }

    public final Terminal terminal = new Terminal();

    @Override
    public Iterable<AbstractTerminal> getTerminals()
    {
        return Arrays.asList(terminal);
    }

    /**
     * Get the component this subcomponent belongs to.
     */
    public abstract IComponent getParent();

    @Override
    public final boolean hasEquation()
    {
        return false;
    }

    @Override
    public final void modifyMatrix(Matrix m, int componentIndex, List<INode> nodes, List<Component> components)
    {}
}
