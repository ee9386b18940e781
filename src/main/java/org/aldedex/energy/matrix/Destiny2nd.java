/*
 * Combines the Axis22h and Axis16h bases into slot 1 and the Axis13h and Axis19h bases into slot
 * 2, as buildEnergy passes them, with their reduced total in slot 0. Completion leaves these slots
 * as they are. calcSum1 and calcSum3 return 0 unless firstSum is true.
 */
package org.aldedex.energy.matrix;

final class Destiny2nd extends AxisCenter {

    private static final long serialVersionUID = 3889260282006096892L;

    Destiny2nd(final short number) {
        super(number);
    }

    Destiny2nd(final AxisCenter axis22h, final AxisCenter axis16h, final AxisCenter axis13h, final AxisCenter axis19h) {
        // Slot 0 is a placeholder until both pair sums are set.
        super((short) 0);
        setArcana(1, (short) (axis22h.getArcana(0) + axis16h.getArcana(0)));
        setArcana(2, (short) (axis13h.getArcana(0) + axis19h.getArcana(0)));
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
