package com.calnotra.kosmosvoxel.utils;

/**
 * The class that is used to represent a thread that can be waken up and killed
 */
public abstract class WakeableThread implements Runnable {

    private Thread thread;
    private volatile boolean running;
    private final Object lock = new Object();

    public WakeableThread() {
        this.thread = new Thread(this);
    }

    /**
     * Starts the thread
     */
    public void start() {
        // Set before the thread starts; kill() clears it and the loop in run() then ends.
        this.running = true;
        this.thread.start();

    }

    /**
     * Performs one unit of work; called repeatedly by the thread
     */
    public abstract void process();

    @Override
    public void run() {
        // process() is called until kill() clears the running flag; the call under way finishes
        while (running)
            this.process();
    }

    /**
     * Clears the running flag and notifies all threads waiting on the lock
     */
    public void kill() {
        synchronized (lock) {
            this.running = false;
            lock.notifyAll();
        }
    }

    /**
     * Wakes up the thread
     */
    public void wakeup() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

}
