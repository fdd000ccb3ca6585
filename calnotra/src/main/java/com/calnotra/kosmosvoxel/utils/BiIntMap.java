/*
 * Keeps two libGDX maps in step: an IntMap from key to value and an ObjectIntMap from value back
 * to key, so lookups work in either direction. put writes both maps. Key-based queries and
 * iteration read the IntMap, while value-based queries read the ObjectIntMap. The Class argument
 * exists only so valuesArray can build an array of the real element type.
 */
package com.calnotra.kosmosvoxel.utils;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectIntMap;

import java.util.Iterator;

/**
 * Bidirectional map between int keys and values.
 *
 * @param <V> value class
 */
public class BiIntMap<V> {

    private final Class<V> typedParam;
    private final IntMap<V> values;
    private final ObjectIntMap<V> keys;

    public BiIntMap(Class<V> typedParam) {
        this(256, typedParam);
    }

    public BiIntMap(int size, Class<V> typedParam) {
        keys = new ObjectIntMap<>(size);
        values = new IntMap<>(size);
        this.typedParam = typedParam;
    }

    public void put(int key, V value) {
        values.put(key, value);
        keys.put(value, key);
    }

    public int size() {
        return values.size;
    }

    public V getValue(int key) {
        return values.get(key, null);
    }

    /**
     * Here -1 means the value is absent, which is the same result as a value actually stored under
     * key -1; containsValue tells the two cases apart.
     */
    public int getKey(V value) {
        return keys.get(value, -1);
    }

    public boolean containsKey(int key) {
        return values.containsKey(key);
    }

    public boolean containsValue(V value) {
        return keys.containsKey(value);
    }

    public Array<V> valuesArray() {
        IntMap.Values<V> vals = values.values();
        // Passing typedParam gives the Array a backing V[] rather than Object[]. Setting the
        // capacity to size avoids regrowth while copying.
        Array<V> array = new Array<>(true, values.size, typedParam);
        while (vals.hasNext()) {
            array.add(vals.next());
        }
        return array;
    }

    public IntArray keysArray() {
        return values.keys().toArray();
    }

    public Iterable<V> values() {
        // Each iteration wraps a fresh entry iterator of the forward map and yields only each
        // entry's value.
        return () -> new ValueIterator<>(values.iterator());
    }

    public Iterable<Integer> keys() {
        return () -> new KeyIterator<>(values.iterator());
    }

    private static class ValueIterator<V> implements Iterator<V> {

        private final Iterator<IntMap.Entry<V>> iterator;

        public ValueIterator(Iterator<IntMap.Entry<V>> iterator) {
            this.iterator = iterator;
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public V next() {
            return iterator.next().value;
        }
    }

    /**
     * Keys are boxed to Integer on each next call. Neither wrapper overrides remove, so calling it
     * throws UnsupportedOperationException from Iterator's default.
     */
    private static class KeyIterator<V> implements Iterator<Integer> {

        private final Iterator<IntMap.Entry<V>> iterator;

        public KeyIterator(Iterator<IntMap.Entry<V>> iterator) {
            this.iterator = iterator;
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public Integer next() {
            return iterator.next().key;
        }
    }

}
