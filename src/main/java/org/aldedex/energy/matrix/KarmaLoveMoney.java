/*
 * Arcana here are filled only during completion, from slot 2 of two other axes. buildEnergy adds
 * this axis last, so those axes are already completed when it runs.
 */
package org.aldedex.energy.matrix;

final class KarmaLoveMoney extends AxisCenter {

    private static final long serialVersionUID = 4173349855342780383L;
    /**
     * Transient: used only by completeAxisCalculation and not written when serialized.
     */
    private final transient AxisCenter yearAxis;
    private final transient AxisCenter sumAxis;

    KarmaLoveMoney(final AxisCenter yearAxis, final AxisCenter sumAxis) {
        super((short) 0);
        this.yearAxis = yearAxis;
        this.sumAxis = sumAxis;
    }

    @Override
    protected void completeAxisCalculation(byte actionNumber) {
        // Slot 1 is computed first because slots 2 and 0 both add it.
        setArcana(1, (byte) (yearAxis.getArcana(2) + sumAxis.getArcana(2)));
        setArcana(2, (byte) (yearAxis.getArcana(2) + getArcana(1)));
        setArcana(0, (byte) (sumAxis.getArcana(2) + getArcana(1)));
    }
}
