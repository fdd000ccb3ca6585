/*
 * An ideal voltage source that takes one row and column of the circuit matrix. modifyMatrix puts
 * +1 and -1 couplings between its own index and its positive and negative node indices. It then
 * sets its right-hand entry to the symbol variable, which reads the voltage field whenever it is
 * evaluated. The solver gives back a LinearExpression through setCurrent, and getCurrent evaluates
 * it.
 */
package com.calnotra.circuitsolver;

import java.util.Arrays;
import java.util.List;

public class VoltageSource extends Component
{
    public class Terminal extends AbstractTerminal
    {
        @Override
        public VoltageSource getComponent()
        {
            return VoltageSource.this;
        }
    }

    /**
     * It reads the field on each getValue call, so later setVoltage calls show up through this
     * same object.
     */
    public class VoltageVariable extends VariableValue
    {
        @Override
        public double getValue()
        {
            return VoltageSource.this.voltage;
        }
    }

    /** The current, a function of all currents and voltages in the circuit. */
    private LinearExpression current = new LinearExpression();
    /** The voltage output by the source. */
    protected float voltage;
    /** The variable for the voltage. */
    final VariableValue symbol = new VoltageVariable();
    public final Terminal positiveTerminal = new Terminal();
    public final Terminal negativeTerminal = new Terminal();

    public VoltageSource(float voltage)
    {
        this.voltage = voltage;
    }

    /**
     * Any terminal other than positiveTerminal, including one from another component, maps to
     * positiveTerminal.
     */
    public Terminal getOtherTerminal(AbstractTerminal terminal)
    {
        if (terminal == positiveTerminal) return negativeTerminal;
        return positiveTerminal;
    }

    @Override
    public Iterable<AbstractTerminal> getTerminals()
    {
        return Arrays.asList(positiveTerminal,negativeTerminal);
    }

    public float getVoltage()
    {
        return voltage;
    }

    public void setVoltage(float voltage)
    {
        this.voltage = voltage;
    }

    void setCurrent(LinearExpression current)
    {
        this.current = current;
    }

    public double getCurrent()
    {
        return current.getValue();
    }

    @Override
    public String toString()
    {
        return "VoltageSource(" + voltage + ")";
    }

    //region Circuit solving

    @Override
    public boolean hasEquation()
    {
        // The source takes part in the matrix only when both terminals are on nodes.
        return positiveTerminal.getConnectedNode() != null &&
               negativeTerminal.getConnectedNode() != null;
    }

    @Override
    public void modifyMatrix(Matrix m, int componentIndex, List<INode> nodes, List<Component> components)
    {
        // A negative index means the node is not in the list, and that node's coupling is then
        // skipped.
        int positiveNodeI = Circuit.indexOfNode(nodes, positiveTerminal.getConnectedNode());
        int negativeNodeI = Circuit.indexOfNode(nodes, negativeTerminal.getConnectedNode());

        //Modify the matrix equations to add the currents
        if (positiveNodeI >= 0)
            m.data[componentIndex][positiveNodeI] = m.data[positiveNodeI][componentIndex] = 1;
        if (negativeNodeI >= 0)
            m.data[componentIndex][negativeNodeI] = m.data[negativeNodeI][componentIndex] = -1;

        // The source's row then reads V+ minus V- equals 1 times the symbol, which is the source
        // voltage.
        m.x[componentIndex].set(1, symbol);
    }
    //endregion
}
