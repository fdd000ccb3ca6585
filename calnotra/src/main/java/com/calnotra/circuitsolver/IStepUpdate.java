/*
 * Hook for time-based components; updateComponents passes the elapsed milliseconds to it.
 */
package com.calnotra.circuitsolver;

public interface IStepUpdate {
    void update(long deltaMillis);
}
