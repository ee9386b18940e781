/*
 * Axis whose base arcana is given directly or, in buildEnergy, as the reduced sum of the date[1]
 * and date[0] axes.
 */
package org.aldedex.energy.matrix;

final class Axis13h extends AxisCenter {

    private static final long serialVersionUID = -5446333766984894124L;
    Axis13h(short year) {
        super(year);
    }

    Axis13h(final AxisCenter monthAxis, final AxisCenter yearAxis) {
        super((short) (monthAxis.getArcana(0) + yearAxis.getArcana(0)));
    }
}
