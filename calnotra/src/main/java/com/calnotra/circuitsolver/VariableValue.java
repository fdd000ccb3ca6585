/*
 * An abstract source of a double that is read on demand; NaN is a shared instance that always
 * returns Double.NaN.
 */
package com.calnotra.circuitsolver;

/** A generic variable. */
public abstract class VariableValue
{
    public static final VariableValue NaN = new VariableValue()
    {
        @Override
        public double getValue()
        {
            return Double.NaN;
        }
    };

    public abstract double getValue();
}
