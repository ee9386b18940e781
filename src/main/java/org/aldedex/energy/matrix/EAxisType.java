package org.aldedex.energy.matrix;

/**
 * Constant order matches each axis's index in the EventEnergy energy list.
 */
public enum EAxisType {
    A21,
    /** month */
    A12,
    A15,
    /** year + month + date */
    A18,
    A13,
    A16,
    A19,
    A22,
    D1,
    D2,
    D3,
    KLM
}
