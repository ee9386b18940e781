/*
 * Base arcana is the reduced sum of three axes' slot 0; buildEnergy passes Axis21h, Axis12h and
 * Axis15h, e.g. 14+5+7=26 becomes 8.
 */
package org.aldedex.energy.matrix;

final class Axis18h extends AxisCenter {

    private static final long serialVersionUID = 111523607439371973L;

    Axis18h(final short year) {
        super(year);
    }

    Axis18h(final AxisCenter dayAxis, final AxisCenter monthAxis, final AxisCenter yearAxis) {
        super((short) (dayAxis.getArcana(0) + monthAxis.getArcana(0) + yearAxis.getArcana(0)));
    }
}
