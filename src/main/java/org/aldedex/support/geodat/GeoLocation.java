/*
 * Fixed latitude and longitude pair implementing IGeoLocation, stored exactly as given with no
 * range checks, plus a toString showing both values.
 */
package org.aldedex.support.geodat;

import org.aldedex.support.app.IGeoLocation;

import t4.e_2;

/**
 * IGeoLocation implementation
 */

@e_2(GeoLocation.class)
public class GeoLocation implements IGeoLocation {

	private static final long serialVersionUID = 7993444839847535743L;

	public GeoLocation(final float lat, final float lng) {
		longitude = lng;
		latitude = lat;
	}

	protected final float longitude, latitude;

	@Override
	public float latitude() {
		return latitude;
	}

	@Override
	public float longitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "[latitude=" + latitude + ", longitude=" + longitude + "]";
	}
}
