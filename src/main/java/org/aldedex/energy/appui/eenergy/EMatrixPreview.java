/*
 * Two preview modes that the matrix menu stores in MatrixSettings.
 */
package org.aldedex.energy.appui.eenergy;

public enum EMatrixPreview
{
	EnPv5,
	EnPv9
}
