package org.aldedex.support.app;

/**
 * Interface to be implemented by all local/geographical location data providers.<br>
 * The client provides coordinates, the supplier answers with a location-specific information.
 * @see org.aldedex.support.app.IGeoLocation
 * @see org.aldedex.support.app.IGeoLocationTmz
 */

public interface IGeoLocationInfo extends IGeoLocation {

	public String countryCode();

	@Override
	public float latitude();

	public String locationName();

	@Override
	public float longitude();


	public String regionName();

	/**
	 * GeoLocationInfo trims the country and region codes and lowercases the location name, but
	 * keeps this id as given.
	 */
	public short tmzId();

}
