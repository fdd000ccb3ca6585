package com.calnotra.kosmosvoxel.simulation.timescheduler;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The sleep and wake decisions a timed simulation asks its scheduler for (running and sleeping
 * time in ms).
 */
class TimeStepSchedulerTest {

	@Test
	void stepActsAtOnceThenSleepsUntilTheStepHasPassed() {
		// As BlockGeneratorSimulation builds it for the earth block.
		TimeStepScheduler step = new TimeStepScheduler(5000, 0, false);
		assertFalse(step.shouldSleep(0, 0), "the first pass runs");
		assertTrue(step.shouldSleep(50, 0));
		assertFalse(step.shouldAwake(5000, 4999));
		assertTrue(step.shouldAwake(5050, 5000));
		assertFalse(step.shouldRemove(), "no pass limit");
	}

	@Test
	void passLimitRemovesAfterThatManyWakes() {
		TimeStepScheduler twoPasses = new TimeStepScheduler(5000, 2, false);
		assertFalse(twoPasses.shouldAwake(5000, 4999));
		assertTrue(twoPasses.shouldAwake(5050, 5000));
		assertFalse(twoPasses.shouldRemove(), "the second pass runs");
		assertTrue(twoPasses.shouldAwake(10100, 5000));
		assertTrue(twoPasses.shouldRemove());
	}
}
