package com.calnotra.kosmosvoxel.block.state;

import com.calnotra.kosmosvoxel.block.BlockProvider;

/** This class is used to access and manipulate {@link BlockState} values.<br>
 * All access methods of this base class throw {@link BlockUnregisteredException}.
 * **/
public class StateValueProvider<T> {

    /**
     * Each public constructor sets only one of these two fields; the other stays null.
     */
    protected T defaultValue;
    protected IStateInitializer<T> initializer;

    /**
     * Every accessor in this base class throws it unconditionally, so a working provider must
     * override them.
     */
    public static class BlockUnregisteredException extends RuntimeException{
        private static final long serialVersionUID = 3436467713402181861L;
    }

    /** Uses initializer to obtain default value. **/
    public StateValueProvider(IStateInitializer<T> initializer){
        this.initializer = initializer;
    }

    /** Uses static value default **/
    public StateValueProvider(T defaultValue){
        this.defaultValue = defaultValue;
    }

    /** Copies default value and initializer from another provider.**/
    protected StateValueProvider(StateValueProvider<T> stateValueProv){
        this.defaultValue = stateValueProv.defaultValue;
        this.initializer = stateValueProv.initializer;
    }

    /** Get property data.
     * @param blockProv block provider
     * @return property data current value. */
    public T get(BlockProvider blockProv){
        throw new BlockUnregisteredException();
    }

    public void set(BlockProvider blockProv, T value){
        throw new BlockUnregisteredException();
    }

    public void modify(BlockProvider blockProv, IStateModifier<T> modifier){
        throw new BlockUnregisteredException();
    }

    /** Get property data.
     * @param blockState block state
     * @return property data current value. */
    public T get(BlockState blockState){
        throw new BlockUnregisteredException();
    }

    public void set(BlockState blockState, T value){
        throw new BlockUnregisteredException();
    }

    public void modify(BlockState blockState, IStateModifier<T> modifier){
        throw new BlockUnregisteredException();
    }

    /** Initialize block state with this state property.
     * @param blockState block state that is initialize
     * @return blockState that was initialize*/
    public BlockState initialize(BlockState blockState){
        throw new BlockUnregisteredException();
    }
}
