/*
 * Holds the arcana of date[0], e.g. 1987 folds to 7.
 */
package org.aldedex.energy.matrix;

final class Axis15h extends AxisCenter {

    private static final long serialVersionUID = -6074640712889863515L;

    Axis15h(short year) {
        super(year);
    }
}
