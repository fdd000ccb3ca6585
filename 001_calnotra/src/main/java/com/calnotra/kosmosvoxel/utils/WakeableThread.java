package com.calnotra.kosmosvoxel.utils;

/**
 * The class that is used to represent a thread that can be waken up and killed
 */
public abstract class WakeableThread implements Runnable {

    private Thread thread;
    private Boolean monitor;

    public WakeableThread() {
        this.thread = new Thread(this);
    }

    /**
     * Starts the thread
     */
    public void start() {
        // Set before the thread starts; kill() and wakeup() synchronize on this field and throw
        // NullPointerException if called before start().
        this.monitor = true;
        this.thread.start();

    }

    /**
     * Performs one unit of work; called repeatedly by the thread
     */
    public abstract void process();

    @Override
    public void run() {
        // The loop has no exit condition; process() is called for the lifetime of the thread
        boolean running = true;
        while (running)
            this.process();
    }

    /**
     * Clears the monitor flag and notifies all threads waiting on the monitor
     */
    public void kill() {
        // Keep the current Boolean so notifyAll() reaches the object waiters used, since the field
        // is replaced below.
        Boolean lock = this.monitor;
        synchronized (lock) {
            this.monitor = false;
            lock.notifyAll();
        }
    }

    /**
     * Wakes up the thread
     */
    public void wakeup() {
        synchronized (this.monitor) {
            this.monitor.notifyAll();
        }
    }

}
