/*
 * Two ordering kinds, Action and Index, that menu handlers pass to matrix sorting.
 */
package org.aldedex.energy.appui.eenergy;

public enum EMatrixOrder
{
    Action,
    Index
}
