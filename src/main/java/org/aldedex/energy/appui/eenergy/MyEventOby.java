/*
 * Ties each constant to an EAxisType and keeps only that axis's ordinal as axisTypeId, so the ids
 * shift if EAxisType constants are reordered.
 */
package org.aldedex.energy.appui.eenergy;

import org.aldedex.energy.matrix.EAxisType;

public enum MyEventOby
{
	OBY1(EAxisType.D1),
	OBY2(EAxisType.D2),
	OBY3(EAxisType.D3),
	OBY21(EAxisType.A21),
	OBY12(EAxisType.A12),
	OBY15(EAxisType.A15),
	OBY18(EAxisType.A18);
	
	public final int axisTypeId;
	
	MyEventOby(EAxisType axisType)
	{
		this.axisTypeId = axisType.ordinal();
	}
	
}
