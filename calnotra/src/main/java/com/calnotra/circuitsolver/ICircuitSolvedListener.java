/*
 * Callback that postSolve invokes on each member component implementing it.
 */
package com.calnotra.circuitsolver;

public interface ICircuitSolvedListener {
    void circuitSolved();
}
