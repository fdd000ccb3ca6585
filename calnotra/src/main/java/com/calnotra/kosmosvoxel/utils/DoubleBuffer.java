/*
 * Two queues alternate roles: add fills the write queue, while poll, size and isEmpty read the
 * other one. swap exchanges the roles under the object's monitor unless lock is in effect. A swap
 * clears neither queue, so unread items stay in what becomes the write side and are read only
 * after the next swap.
 */
package com.calnotra.kosmosvoxel.utils;

import java.util.LinkedList;
import java.util.Queue;

public class DoubleBuffer<T> {

    private static final int READ_BUFFER = 0;
    private static final int WRITE_BUFFER = 1;

    /**
     * These are volatile so that a swap done on one thread is seen by threads calling add or poll
     * without taking the monitor.
     */
    private volatile int readBuffer = READ_BUFFER;
    private volatile int writeBuffer = WRITE_BUFFER;

    @SuppressWarnings("unchecked")
    private Queue<T> buffers[] = new Queue[2];
    private Boolean locked;

    public DoubleBuffer() {
        buffers[readBuffer] = new LinkedList<>();
        buffers[writeBuffer] = new LinkedList<>();
        locked = false;
    }

    public void add(T item) {
        buffers[writeBuffer].add(item);
    }

    public T poll() {
        return buffers[readBuffer].poll();
    }

    public int size() {
        return buffers[readBuffer].size();
    }

    public boolean isEmpty() {
        return buffers[readBuffer].isEmpty();
    }

    public boolean swap() {
        synchronized (this) {
            if (locked) {
                return false;
            }

            int tempBuffer = readBuffer;
            readBuffer = writeBuffer;
            writeBuffer = tempBuffer;
            return true;
        }
    }

    public void lock() {
        synchronized (this) {
            locked = true;
        }
    }

    public void unlock() {
        synchronized (this) {
            locked = false;
        }
    }

}
