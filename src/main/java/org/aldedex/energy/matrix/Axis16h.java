/*
 * Base arcana is the reduced sum of two axes' slot 0; buildEnergy passes the Axis15h and Axis18h.
 */
package org.aldedex.energy.matrix;

final class Axis16h extends AxisCenter {

    private static final long serialVersionUID = -7953505818506104567L;

    Axis16h(short year) {
        super(year);
    }

    Axis16h(final AxisCenter yearAxis, final AxisCenter sumAxis) {
        super((short) (yearAxis.getArcana(0) + sumAxis.getArcana(0)));
    }
}
