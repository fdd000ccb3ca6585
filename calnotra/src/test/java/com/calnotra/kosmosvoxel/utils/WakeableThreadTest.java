/*
 * Starts a WakeableThread whose process records the thread it runs on, waits until process has run
 * once, then kills it and expects that thread to end within two seconds.
 */
package com.calnotra.kosmosvoxel.utils;

import org.junit.jupiter.api.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.*;

class WakeableThreadTest {

	@Test
	void killEndsTheThread() throws InterruptedException {
		AtomicReference<Thread> running = new AtomicReference<>();
		WakeableThread worker = new WakeableThread() {
			@Override
			public void process() {
				running.set(Thread.currentThread());
			}
		};
		worker.start();
		while (running.get() == null) Thread.sleep(1);
		worker.kill();
		running.get().join(2000);
		assertFalse(running.get().isAlive());
	}
}
