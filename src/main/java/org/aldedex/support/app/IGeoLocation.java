package org.aldedex.support.app;

import java.io.Serializable;

/**
 * Interface to be implemented by all local/geographical location data providers.<br>
 * The client provides coordinates, the supplier answers with a location-specific information.
 * @see org.aldedex.support.app.IGeoLocationInfo
 * @see org.aldedex.support.app.IGeoLocationTmz
 */

public interface IGeoLocation extends Serializable {

	/**
	 * Coordinates are plain floats; GeoLocation stores them with no range check.
	 */
	public float latitude();

	public float longitude();

}
