/*
 * Copies the slot 0 of the two earlier destiny axes into slots 1 and 2 and stores their reduced
 * sum in slot 0. Completion leaves these slots as they are. Both sums return 0 unless firstSum is
 * true.
 */
package org.aldedex.energy.matrix;

final class Destiny3rd extends AxisCenter {

    private static final long serialVersionUID = -8873990683538284345L;

    Destiny3rd(final short number) {
        super(number);
    }

    Destiny3rd(final AxisCenter destiny1st, final AxisCenter destiny2nd) {
        super((short) 0);
        setArcana(1, destiny1st.getArcana(0));
        setArcana(2, destiny2nd.getArcana(0));
        // Both copied values are at most 22, so the sum folds at most once per digit pass.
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
        /* do nothing */
    }
}
