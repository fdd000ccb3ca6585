package com.calnotra.kosmosvoxel.simulation;

import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulation;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;

import static org.junit.jupiter.api.Assertions.*;

/**
 * After Generate the old world's simulation manager keeps running beside the new one: each swaps
 * only its own buffers.
 */
public class SimulationQueuesTest {

	@Test
	void queuesSwapIndependently() {
		ISimulation simulation = (ISimulation) Proxy.newProxyInstance(ISimulation.class.getClassLoader(), new Class<?>[] { ISimulation.class },
				(proxy, method, args) -> method.getName().equals("priority") ? ISimulation.Priority.NORMAL : proxy == args[0]);
		SimulationQueues old = new SimulationQueues();
		SimulationQueues regenerated = new SimulationQueues();
		old.add(simulation);
		old.swap(ISimulation.Priority.NORMAL);
		regenerated.swap(ISimulation.Priority.NORMAL);
		assertTrue(old.getQueue(ISimulation.Priority.NORMAL).contains(simulation));
	}
}
