/*
 * Base arcana is the reduced sum of two axes' slot 0; buildEnergy passes the Axis18h and Axis21h.
 */
package org.aldedex.energy.matrix;

final class Axis19h extends AxisCenter {

    private static final long serialVersionUID = -7124794177939245230L;

    Axis19h(final short date) {
        super(date);
    }

    Axis19h(final AxisCenter sumAxis, final AxisCenter dayAxis) {
        super((short) (sumAxis.getArcana(0) + dayAxis.getArcana(0)));
    }
}
