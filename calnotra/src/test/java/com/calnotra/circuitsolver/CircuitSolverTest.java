package com.calnotra.circuitsolver;

import com.calnotra.circuitsolver.advanced.SimpleBattery;
import com.calnotra.circuitsolver.logic.AndGate;
import org.junit.jupiter.api.Test;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Drives the solver the way the energy blocks do: terminals connect to Nodes, and every circuit a
 * solve returns is solved again while it needs solving (as CircuitSimulation.Solve does).
 */
class CircuitSolverTest
{
    /** Solves the given circuits, then every circuit their solves return, until none needs solving. */
    private static void solve(Circuit... circuits)
    {
        Deque<Circuit> pending = new ArrayDeque<>(Arrays.asList(circuits));
        int solves = 0;
        while (!pending.isEmpty())
        {
            Circuit circuit = pending.poll();
            if (circuit.isEmpty() || !circuit.isSolvingNeeded())
                continue;
            assertTrue(++solves < 100, "circuits never settle");
            pending.addAll(circuit.solve());
        }
    }

    @Test
    void batteryWithSeriesResistorsFollowsOhmsLaw()
    {
        // Wired like BatteryBlock.Instance: a 5 V SimpleBattery whose positive side goes through a
        // 0.15 ohm internal resistor, then a 1000 ohm and a 2200 ohm resistor back to the negative side.
        SimpleBattery battery = new SimpleBattery(5f, 360f, 0.987f);
        Resistor internal = new Resistor(0.15f), r1 = new Resistor(1000f), r2 = new Resistor(2200f);
        Node plus = new Node(), a = new Node(), b = new Node(), minus = new Node();
        battery.positiveTerminal.connect(plus);
        internal.firstTerminal.connect(plus);
        internal.secondTerminal.connect(a);
        r1.firstTerminal.connect(a);
        r1.secondTerminal.connect(b);
        r2.firstTerminal.connect(b);
        r2.secondTerminal.connect(minus);
        battery.negativeTerminal.connect(minus);

        solve(battery.getCircuit());

        // I = V / (R_internal + R1 + R2); each node sits I * (resistance below it) above the negative side.
        double current = 5 / (0.15 + 1000 + 2200);
        assertEquals(current, battery.getCurrent(), 1e-7);
        assertEquals(5, plus.getVoltage(), 1e-4);
        assertEquals(current * 3200, a.getVoltage(), 1e-4);
        assertEquals(current * 2200, b.getVoltage(), 1e-4);
        assertEquals(0, minus.getVoltage(), 1e-4);
    }

    @Test
    void resistorTakenOffBothNodesCarriesCurrentWhenConnectedAgain()
    {
        VoltageSource source = new VoltageSource(5f);
        Resistor load = new Resistor(1000f);
        Node plus = new Node(), minus = new Node();
        source.positiveTerminal.connect(plus);
        source.negativeTerminal.connect(minus);
        load.firstTerminal.connect(plus);
        load.secondTerminal.connect(minus);
        load.firstTerminal.disconnect();
        load.secondTerminal.disconnect();
        load.firstTerminal.connect(plus);
        load.secondTerminal.connect(minus);

        solve(source.getCircuit());

        assertSame(source.getCircuit(), load.getCircuit());
        assertEquals(5 / 1000.0, source.getCurrent(), 1e-7);
    }

    @Test
    void nodeGivenToAMultiNodeAtConstructionMovesToAnother()
    {
        Node node = new Node();
        MultiNode first = new MultiNode(node), second = new MultiNode();
        second.addNode(node);
        assertFalse(first.contains(node), "a node belongs to one MultiNode at a time");
        assertSame(second, node.getParentNode());
    }

    @Test
    void andGateOutputFollowsItsInputs()
    {
        // A 5 V source powers the gate; each input is fed from VCC through a switch (as SwitchBlock
        // does), and the output drives a 1000 ohm load to GND.
        VoltageSource source = new VoltageSource(5f);
        AndGate gate = new AndGate();
        Switch switch1 = new Switch(false), switch2 = new Switch(false);
        Resistor load = new Resistor(1000f);
        Node vcc = new Node(), gnd = new Node(), in1 = new Node(), in2 = new Node(), out = new Node();
        source.positiveTerminal.connect(vcc);
        source.negativeTerminal.connect(gnd);
        gate.vccTerminal.connect(vcc);
        gate.gndTerminal.connect(gnd);
        switch1.firstTerminal.connect(vcc);
        switch1.secondTerminal.connect(in1);
        gate.firstInput.connect(in1);
        switch2.firstTerminal.connect(vcc);
        switch2.secondTerminal.connect(in2);
        gate.secondInput.connect(in2);
        gate.outputTerminal.connect(out);
        load.firstTerminal.connect(out);
        load.secondTerminal.connect(gnd);
        solve(source.getCircuit());
        assertEquals(0, out.getVoltage(), 1e-4, "inputs 0 0");

        // 0 0 -> 1 0 -> 1 1 -> 0 1: every combination, including a fall from high to low.
        boolean[][] steps = {{true, false}, {true, true}, {false, true}};
        for (boolean[] step : steps)
        {
            switch1.toggle(step[0]);
            switch2.toggle(step[1]);
            // SwitchBlock solves the circuit on each side of the switch after toggling it.
            solve(switch1.firstTerminal.getComponent().getCircuit(), switch1.secondTerminal.getComponent().getCircuit(),
                  switch2.firstTerminal.getComponent().getCircuit(), switch2.secondTerminal.getComponent().getCircuit());
            String inputs = "inputs " + (step[0] ? 1 : 0) + " " + (step[1] ? 1 : 0);
            assertEquals(step[0] && step[1] ? 5 : 0, out.getVoltage(), 1e-4, inputs);
            assertEquals(step[0] ? 5 : 0, in1.getVoltage(), 1e-4, inputs);
        }
    }
}
