/*
 * Holds a sum of coefficient-times-variable terms keyed by VariableValue and evaluates it by
 * multiplying each coefficient by that variable's current value. Matrix keeps its right-hand sides
 * as these, so solved voltages stay expressions that are evaluated on read.
 */
package com.calnotra.circuitsolver;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a linear expression (i.e. an expression that only has variables to the power of 1)
 */
public class LinearExpression {
    HashMap<VariableValue, Double> variables = new HashMap<>();
    double numericValue;

    public LinearExpression() {
    }

    public LinearExpression(VariableValue variable) {
        addEq(1, variable);
    }

    /**
     * Replaces every existing term with this single one.
     */
    public void set(double value, VariableValue variable)
    {
        variables.clear();
        variables.put(variable, value);
    }

    /**
     * Returns a new expression and leaves this one unchanged; for example {v:2}.mul(-1) gives
     * {v:-2}.
     */
    public LinearExpression mul(double operand) {
        LinearExpression val = new LinearExpression();
        for (Map.Entry<VariableValue, Double> item : variables.entrySet()) {
            val.addEq(operand * item.getValue(), item.getKey());
        }
        return val;
    }

    /**
     * Writing to keys that already exist is not a structural change, so updating values during the
     * entry iteration is allowed.
     */
    public void mulEq(double operand) {
        for (Map.Entry<VariableValue, Double> item : variables.entrySet()) {
            variables.put(item.getKey(), operand * item.getValue());
        }
    }

    /**
     * Adds to the stored coefficient; for example {v:2} after addEq(3, v) becomes {v:5}. Terms
     * that sum to zero stay in the map.
     */
    public void addEq(double value, VariableValue variable) {
        Double existingVal = variables.get(variable);
        if (existingVal != null)
            value += existingVal;
        variables.put(variable, value);
    }

    public void addEq(LinearExpression operand) {
        for (Map.Entry<VariableValue, Double> item : operand.variables.entrySet()) {
            addEq(item.getValue(), item.getKey());
        }
    }

    /**
     * An expression with no terms evaluates to 0.
     */
    public double getValue() {
        double sum = 0f;
        for (Map.Entry<VariableValue, Double> item : variables.entrySet()) {
            sum += item.getValue() * item.getKey().getValue();
        }
        return sum;
    }

    @Override
    public String toString() {
        if (variables.isEmpty())
            return "0";
        StringBuilder str = new StringBuilder();
        for (Map.Entry<VariableValue, Double> item : variables.entrySet()) {
            str.append(item.getValue()).append('*').append(item.getKey()).append('+');
        }
        str.deleteCharAt(str.length() - 1);
        return str.toString();
    }
}
