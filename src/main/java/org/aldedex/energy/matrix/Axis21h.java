/*
 * Holds the arcana of date[2], reduced by AxisCenter above 22.
 */
package org.aldedex.energy.matrix;

final class Axis21h extends AxisCenter {

    private static final long serialVersionUID = -3419667812638935629L;

    Axis21h(byte date) {
        super(date);
    }
}
