/*
 * Combines four base axes into two pair sums, kept in slots 1 and 2, and their reduced total in
 * slot 0. Completion leaves these slots as they are. calcSum1 and calcSum3 return 0 unless
 * firstSum is true.
 */
package org.aldedex.energy.matrix;

final class Destiny1st extends AxisCenter {

    private static final long serialVersionUID = 1306804420704865863L;

    Destiny1st(final short destiny) {
        super(destiny);
    }

    Destiny1st(final AxisCenter dayAxis, final AxisCenter yearAxis, final AxisCenter monthAxis, final AxisCenter sumAxis) {
        // Slot 0 starts at 0 and is overwritten once slots 1 and 2 exist.
        super((short) 0);
        setArcana(1, (short) (dayAxis.getArcana(0) + yearAxis.getArcana(0)));
        setArcana(2, (short) (monthAxis.getArcana(0) + sumAxis.getArcana(0)));
        // Adds the already reduced pairs, e.g. 10 + 15 = 25 → 7.
        setArcana(0, (short) ((getArcana(1)) + (getArcana(2))));
    }

    @Override
    protected byte calcSum1(boolean firstSum) {
        return firstSum ? super.calcSum1(firstSum) : 0;
    }

    @Override
    protected byte calcSum3(boolean firstSum) {
        return firstSum ? super.calcSum3(firstSum) : 0;
    }

    @Override
    protected void completeAxisCalculation(byte sunNumber) {
        /* nothing to do */
    }
}
