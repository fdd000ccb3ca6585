/*
 * Callback run on components after connect or breakMultiNode changes their wiring.
 */
package com.calnotra.circuitsolver;

public interface IConnectionChangedListener {
    void connectionChanged();
}
