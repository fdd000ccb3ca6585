package com.calnotra.kosmosvoxel.simulation;

import com.calnotra.kosmosvoxel.utils.Utils;

/**
 * Here are commonly used functions in process.
 * 
 * Look into {@code Utils} for more functions.
 *
 */
public class ProcessFunctions {

    /**
     * Smooth step of given input (Hermite polynomials)
     * 
     * @param value
     *            value to be scaled
     * @param t
     *            input time
     * @param from
     *            minimal input
     * @param to
     *            maximal input
     * @return value multiplied by smooth step of t between from and to
     */
    public static int smooth(int value, int t, int from, int to) {
        // The factor is multiplied in floating point and then cut toward zero by the int cast, so
        // a value of 10 with a factor of 0.55 gives 5, not 6.
        return (int) (value * Utils.smoothstep(from, to, t));
    }

    /**
     * Inverse smooth step of given input (Hermite polynomials)
     * 
     * @param value
     *            value to be scaled
     * @param t
     *            input time
     * @param from
     *            minimal input
     * @param to
     *            maximal input
     * @return value multiplied by inverse smooth step of t between from and to
     */
    public static int inverseSmooth(int value, int t, int from, int to) {
        // Utils takes the arguments in the order from, to, t, while this method takes t before the
        // bounds.
        return (int) (value * Utils.inverseSmoothstep(from, to, t));
    }

    /**
     * Linear step of given input
     * 
     * @param value
     *            value to be scaled
     * @param t
     *            input time
     * @param from
     *            minimal input
     * @param to
     *            maximal input
     * @return value multiplied by linear step of t between from and to
     */
    public static int linear(int value, int t, int from, int to) {
        // The product is cut toward zero as in smooth, so -7 with a factor of 0.5 gives -3.
        return (int) (value * Utils.linear(from, to, t));
    }

    /**
     * Inverse linear step of given input
     * 
     * @param value
     *            value to be scaled
     * @param t
     *            input time
     * @param from
     *            minimal input
     * @param to
     *            maximal input
     * @return value multiplied by inverse linear step of t between from and to
     */
    public static int inverseLinear(int value, int t, int from, int to) {
        return (int) (value * Utils.inverseLinear(from, to, t));
    }

}
