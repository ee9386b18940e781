/*
 * Base arcana is the reduced sum of two axes' slot 0; buildEnergy passes the Axis21h and Axis12h.
 */
package org.aldedex.energy.matrix;

final class Axis22h extends AxisCenter {

    private static final long serialVersionUID = 688372852592385711L;
    Axis22h(short date) {
        super(date);
    }

    Axis22h(final AxisCenter dayAxis, final AxisCenter monthAxis) {
        super((short) (dayAxis.getArcana(0) + monthAxis.getArcana(0)));
    }
}
