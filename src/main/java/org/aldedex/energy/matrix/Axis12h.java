/*
 * Holds the arcana of date[1], reduced by AxisCenter above 22.
 */
package org.aldedex.energy.matrix;

final class Axis12h extends AxisCenter {

    private static final long serialVersionUID = 6605310762857303433L;

    Axis12h(byte month) {
        super(month);
    }
}
