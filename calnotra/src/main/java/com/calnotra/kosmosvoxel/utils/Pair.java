/*
 * Mutable holder for two values of independent types, with public fields.
 */
package com.calnotra.kosmosvoxel.utils;

public class Pair<A, B> {

    public A first;
    public B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
