/*
 * An inverter built on LogicGate. Its single input subcomponent triggers updateOutput after each
 * solve, and the output switch is set on when the gate is powered and the input is not above the
 * logic-1 threshold.
 */
package com.calnotra.circuitsolver.logic;

import com.calnotra.circuitsolver.AbstractTerminal;
import com.calnotra.circuitsolver.ICircuitSolvedListener;
import com.calnotra.circuitsolver.IComponent;
import com.calnotra.circuitsolver.SubComponent;

import java.util.Arrays;

public class NotGate extends LogicGate
{
    public class InputComponent extends SubComponent implements ICircuitSolvedListener
    {
        @Override
        public IComponent getParent()
        {
            return NotGate.this;
        }

        @Override
        public void circuitSolved()
        {
            NotGate.this.updateOutput();
        }
    }

    private final InputComponent input = new InputComponent();
    public final SubComponent.Terminal inputTerminal = input.terminal;

    @Override
    protected void updateOutput()
    {
        // An unconnected input counts as low, so a powered gate with a floating input drives its
        // output on.
        outputSwitch.toggle(isPowered() && !getInputState(inputTerminal));
    }

    @Override
    public Iterable<AbstractTerminal> getTerminals()
    {
        return Arrays.asList(outputTerminal, vccTerminal, gndTerminal, inputTerminal);
    }
}
