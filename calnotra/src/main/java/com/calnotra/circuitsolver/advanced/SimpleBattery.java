package com.calnotra.circuitsolver.advanced;

import com.calnotra.circuitsolver.IStepUpdate;
import com.calnotra.circuitsolver.VoltageSource;

public class SimpleBattery extends VoltageSource implements IStepUpdate
{
    protected float capacity;
    protected double stateOfCharge;
    protected float nominalVoltage;
    protected float curveShape;

    /**
     *
     * @param voltage   The voltage output of the battery when it has 100% charge.
     * @param capacity  The capacity of the battery in A*s.
     * @param curveShape    The shape of the curve of the function that defines output voltage based on charge.
     */
    public SimpleBattery(float voltage, float capacity, float curveShape)
    {
        super(voltage);
        this.nominalVoltage = voltage;
        this.capacity = capacity;
        this.stateOfCharge = 1;
        this.curveShape = curveShape;

        // Full charge makes this equal the nominal voltage, so it keeps what super(voltage) set.
        setVoltage(voltageFunction());
    }

    /** The function that defines the output voltage based on the currently charge*/
    protected float voltageFunction()
    {
        //chargeFactor = n*s/(1-k(1-s)), for:
        //n = nominalVoltage
        //s = stateOfCharge
        //k = curveShape
        //plot chargeFactor/n to see a graph examplifying this function

        if (stateOfCharge <= 0) return 0;
        
        // Worked example: n=12, k=0.5, s=0.5 gives 12*0.5/(1-0.25) = 8. At s=1 it gives n for any
        // k. At s<=0 it returns 0.
        return (float) (nominalVoltage*stateOfCharge/(1-curveShape*(1-stateOfCharge)));
    }

    @Override
    public void update(long deltaMillis)
    {
        // Charge falls by current*seconds/capacity. For example, 2 A for 500 ms on 3600 A*s lowers
        // it by 1/3600. A negative current raises it.
        stateOfCharge -= getCurrent()*deltaMillis/1000/capacity;
        setVoltage(voltageFunction());
    }

    public double getStateOfCharge()
    {
        return stateOfCharge;
    }

    @Override
    public String toString()
    {
        return "SimpleBattery(" + nominalVoltage + ", " + capacity + ", " + curveShape + ", " + stateOfCharge + ")";
    }
}
