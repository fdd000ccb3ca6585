package com.calnotra.kosmosvoxel.utils;

/**
 * The class that is used to represent a thread that can be waken up and killed
 */
public abstract class WakeableThread implements Runnable {

    private Thread thread;
    private volatile boolean monitor;
    private final Object lock = new Object();

    public WakeableThread() {
        this.thread = new Thread(this);
    }

    /**
     * Starts the thread
     */
    public void start() {
        // Set before the thread starts; kill() clears it and the loop in run() then ends.
        this.monitor = true;
        this.thread.start();

    }

    /**
     * Performs one unit of work; called repeatedly by the thread
     */
    public abstract void process();

    @Override
    public void run() {
        // process() is called until kill() clears the monitor flag; the call under way finishes
        while (monitor)
            this.process();
    }

    /**
     * Clears the monitor flag and notifies all threads waiting on the monitor
     */
    public void kill() {
        synchronized (lock) {
            this.monitor = false;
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
