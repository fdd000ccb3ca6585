/*
 * Exposes a component's terminals, which circuit walks follow to neighboring nodes.
 */
package com.calnotra.circuitsolver;

public interface IComponent {
    Iterable<AbstractTerminal> getTerminals();
}
