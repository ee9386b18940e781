package org.aldedex.energy.matrix;

final class KarmaLoveMoney extends AxisCenter {

    private static final long serialVersionUID = 4173349855342780383L;
    /**
     * Transient: these are not serialized, so completeAxisCalculation must run before
     * serialization.
     */
    private final transient AxisCenter yearAxis;
    private final transient AxisCenter secondAxis;

    KarmaLoveMoney(final AxisCenter yearAxis, final AxisCenter secondAxis) {
        super((short) 0);
        this.yearAxis = yearAxis;
        this.secondAxis = secondAxis;
    }

    @Override
    protected void completeAxisCalculation(byte actionNumber) {
        // Needs both axes' arcana 2 to be completed already; arcana 1 must be set first because
        // the next lines read it.
        setArcana(1, (byte) (yearAxis.getArcana(2) + secondAxis.getArcana(2)));
        setArcana(2, (byte) (yearAxis.getArcana(2) + getArcana(1)));
        setArcana(0, (byte) (secondAxis.getArcana(2) + getArcana(1)));
    }
}
