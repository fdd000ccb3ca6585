/*
 * Holds a block's state as typed values in StateValue holders, keyed by integers. Writes store the
 * value inside a holder. Modifiers read the held value, transform it and store the result back in
 * the same holder. The defaulted getter inserts a holder on first access, so a read can also add
 * state.
 */
package com.calnotra.kosmosvoxel.block.state;

import com.calnotra.kosmosvoxel.block.Block;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Contains information about block state.<br>
 * Every value is stored as 'Object' and associated with some integer as 'key'.
 * **/
public class BlockState{

    /**
     * A TreeMap keeps keys sorted, so getKeys and toString visit entries in ascending key order.
     */
    private TreeMap<Integer, StateValue<? extends Object >> state = new TreeMap<Integer, StateValue<? extends Object>>();

    /**Put initialise object to state **/
    public <T> BlockState withStateValue(T value, int key){
        return with(new StateValue<T>().set(value),key);
    }

    public BlockState with(StateValue<? extends Object> stateValue, int key){
        // Replaces any holder already stored under the key and returns this for chaining.
        state.put(key,stateValue);
        return this;
    }

    /**
     * Reuses an existing holder when there is one, so code holding that StateValue sees the new
     * value. Otherwise it inserts a fresh holder.
     */
    public <T> BlockState changeStateValueObject(T value, int key){
        StateValue<T> val = (StateValue<T>) state.get(key);
        if(val == null){ val = new StateValue<T>();
            with(val,key);
        }
        val.set(value);
        return this;
    }

    /**
     * A missing key is first filled with defaultValue, so the modifier always gets a value. This
     * overload always returns true.
     */
    public <T> boolean modifieStateValueObject(int key, IStateModifier<T> modifier, T defaultValue){
        StateValue<T> val = (StateValue<T>) state.get(key);
        if(val == null){ val = new StateValue<T>().set(defaultValue);
            with(val, key);
        }
        val.set(modifier.modify(val.get()));
        return true;
    }

    public <T> boolean modifieStateValueObject(int key, IStateModifier<T> modifier){
        StateValue<T> val = (StateValue<T>) state.get(key);
        // Returns false and leaves the map untouched when the key is absent.
        if(val == null){ return false;
        }
        val.set(modifier.modify(val.get()));
        return true;
    }

    public StateValue<? extends  Object> getStateValue(int key){
        return state.get(key);
    }

    public <T> T getStateValueObject(int key){
        return getStateValueObject(key, null);
    }

    public <T> boolean equalsStateValueObject(T compareWith, int key){
        T valueObject = getStateValueObject(key);
        // A missing or null value counts as equal only when compareWith is also null.
        if(valueObject == null) return valueObject == compareWith;
        else{
            return valueObject.equals(compareWith);
        }
    }

    /**
     * With a non-null def, an absent key gets def stored and returned, so later reads see it. For
     * example, on an empty state, getStateValueObject(3, 5) stores 5, and getStateValueObject(3)
     * then returns 5. A null def returns null without inserting anything.
     */
    public <T> T getStateValueObject(int key,T def){
        StateValue<T> val = (StateValue<T>) state.get(key);
        if(val == null) {
            if (def == null) return null;
            else{
                val = new StateValue<T>();
                val.set(def);
                state.put(key, val);
            }
        }
        return val.get();
    }

    public Set<Integer> getKeys(){
        // Returns the TreeMap's key set view, which tracks later changes to the state.
        return state.keySet();
    }


    @Override
    public String toString() {
        return toString(null);
    }

    /**
     * Labels each entry with the block's friendly name for the key, or with the raw integer when
     * block is null. For example, key 2 holding x renders as "State: [2 = 'x'] ".
     */
    public String toString(Block block){

        StringBuilder builder = new StringBuilder();
        builder.append("State: ");

        for(Map.Entry<Integer, StateValue<?>> entry : state.entrySet()){
            builder.append("[");
            if(block != null) builder.append(block.getFriendlyBlockStateName(entry.getKey()));
            else builder.append(entry.getKey());
            builder.append(" = '").append(entry.getValue().toString()).append("']");
            builder.append(" ");

        }

        return builder.toString();
    }
}
