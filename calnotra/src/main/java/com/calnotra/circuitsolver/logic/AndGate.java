/*
 * A two-input AND gate built on LogicGate's output switch. Each input is its own subcomponent and
 * calls updateOutput when the circuit is solved. updateOutput turns the switch on, connecting
 * output to VCC, only when the gate is powered and both inputs are above the logic-1 threshold
 * relative to GND.
 */
package com.calnotra.circuitsolver.logic;

import com.calnotra.circuitsolver.AbstractTerminal;
import com.calnotra.circuitsolver.ICircuitSolvedListener;
import com.calnotra.circuitsolver.IComponent;
import com.calnotra.circuitsolver.SubComponent;

import java.util.Arrays;

public class AndGate extends LogicGate
{
    public class InputComponent extends SubComponent implements ICircuitSolvedListener
    {
        @Override
        public IComponent getParent()
        {
            return AndGate.this;
        }

        @Override
        public void circuitSolved()
        {
            AndGate.this.updateOutput();
        }
    }

    private final InputComponent input1 = new InputComponent();
    private final InputComponent input2 = new InputComponent();
    public final SubComponent.Terminal firstInput = input1.terminal;
    public final SubComponent.Terminal secondInput = input2.terminal;

    @Override
    protected void updateOutput()
    {
        // isPowered is checked first, so getInputState, which reads the GND node's voltage, is
        // never reached when GND is unconnected.
        outputSwitch.toggle(isPowered() && getInputState(firstInput) && getInputState(secondInput));
    }

    @Override
    public Iterable<AbstractTerminal> getTerminals()
    {
        return Arrays.asList(outputTerminal, vccTerminal, gndTerminal, firstInput, secondInput);
    }
}
