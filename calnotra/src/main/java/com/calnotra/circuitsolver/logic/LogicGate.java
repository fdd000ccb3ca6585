package com.calnotra.circuitsolver.logic;

import com.calnotra.circuitsolver.AbstractTerminal;
import com.calnotra.circuitsolver.IComponent;
import com.calnotra.circuitsolver.SubComponent;
import com.calnotra.circuitsolver.advanced.SPDTSwitch;

/**
 * The output is an SPDT switch with VCC on the first side, GND on the second and the output as
 * common. Subclasses drive it through toggle.
 */
public abstract class LogicGate implements IComponent
{
    /**The voltage required between some input and GND to interpret it as a logical 1 (on).
     * In reality, this might be something like <code>VIH_Min</code>, which is the minimum voltage
     * that should be recognised as a logical 1 for inputs. */
    public static final float LOGIC_1_THRESHOLD = 1;

    /**
     * Starts false, so the output is tied to GND until the first updateOutput.
     */
    protected final SPDTSwitch outputSwitch = new SPDTSwitch(false)
    {
        @Override
        protected void circuitSolved()
        {
            // Solve notifications reaching the output switch also re-evaluate the gate.
            LogicGate.this.updateOutput();
        }
    };

    public final SubComponent.Terminal vccTerminal = outputSwitch.firstTerminalComponent.terminal;
    public final SubComponent.Terminal gndTerminal = outputSwitch.secondTerminalComponent.terminal;
    public final SubComponent.Terminal outputTerminal = outputSwitch.commonTerminalComponent.terminal;

    /** True if both VCC and GND are connected and belong to the same circuit.*/
    public boolean isPowered()
    {
        // Checks that VCC and GND are connected and that both terminals report the same circuit.
        return  vccTerminal.getConnectedNode() != null &&
                gndTerminal.getConnectedNode() != null && vccTerminal.getComponent().getCircuit() == gndTerminal.getComponent().getCircuit();
    }

    public boolean getInputState(AbstractTerminal input)
    {
        // Measured against the GND node, so GND must be connected. The test is strictly above 1 V,
        // so exactly 1 V reads as 0.
        return  input.getConnectedNode() != null &&
                input.getConnectedNode().getVoltage()-gndTerminal.getConnectedNode().getVoltage() > LOGIC_1_THRESHOLD;
    }

    protected abstract void updateOutput();
}
