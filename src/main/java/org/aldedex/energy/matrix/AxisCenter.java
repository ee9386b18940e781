/*
 * Every axis type shares this four-slot arcana value, with slot 0 filled in the constructor.
 * setArcana folds any sum above 22 by repeated digit summing, so a stored slot never exceeds 22.
 * After all axes exist, buildEnergy calls completeAxisCalculation with the action number, which by
 * default derives slots 1 to 3 from slot 0.
 */
package org.aldedex.energy.matrix;

import java.io.Serializable;
import java.util.Arrays;

public class AxisCenter implements Serializable {

    private static final long serialVersionUID = -4053852166633199107L;

    /**
     * After default completion, slot 0 is the base, slots 1 and 2 are derived sums and slot 3 is
     * the action number.
     */
    protected final byte[] values = new byte[4];

    public AxisCenter(short number) {
        setArcana(0, number);
    }

    public static byte calcArcana(short number) {
        return (byte) (number > 22 ? lastSum(number) : number);
    }

    /**
     * Repeats digit summing until the result is 22 or less, e.g. 1999 gives 28, then 10.
     */
    protected static short lastSum(short sum) {
        for (; ; ) {
            int s = 0;
            for (; sum > 0; sum /= 10) {
                s += sum % 10;
            }
            if (s > 22) {
                sum = (short) s;
            } else {
                return (short) s;
            }
        }
    }

    protected byte calcSum1(boolean isSun) {
        return getArcana(0);
    }

    protected byte calcSum3(boolean firstSum) {
        byte sum = (byte) (getArcana(0) + getArcana(1) + getArcana(2));
        return (byte) (sum > 22 ? lastSum(sum) : sum);
    }

    /**
     * Slot 2 must be set first because slot 1 adds it; e.g. slot 0 = 7 and action 20 give slot 2 =
     * 27 → 9, then slot 1 = 16.
     */
    protected void completeAxisCalculation(byte sunNumber) {
        setArcana(2, (short) (getArcana(0) + sunNumber));
        setArcana(1, (short) (getArcana(0) + getArcana(2)));
        setArcana(3, sunNumber);
    }

    public byte getArcana(int i) {
        return values[i];
    }

    protected void setArcana(int i, short sum) {
        values[i] = (byte) (sum > 22 ? lastSum(sum) : sum);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [axis=" + Arrays.toString(values) + "]";
    }
}
