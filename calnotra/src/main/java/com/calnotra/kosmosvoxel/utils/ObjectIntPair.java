package com.calnotra.kosmosvoxel.utils;

public class ObjectIntPair<V> {

    public V object;
    public int num;

    public ObjectIntPair(V object, int num) {
        this.object = object;
        this.num = num;
    }

    /**
     * object must be non-null for hashCode and equals. The fields are public and mutable, so
     * changing them after insertion into a hash collection loses the entry.
     */
    @Override
    public int hashCode() {
        return object.hashCode() ^ Integer.hashCode(num);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        //instanceof check will also check if o is null
        if (!(o instanceof ObjectIntPair)) {
            return false;
        }

        // type casting of the argument.
        ObjectIntPair pair = (ObjectIntPair) o;

        // checking if both pairs have equal object and same int value
        return ((this.object.equals(pair.object)) && (this.num == pair.num));
    }

}
