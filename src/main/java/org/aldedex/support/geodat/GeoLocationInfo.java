/*
 * Adds a time zone id, country code, region name and location name to a fixed coordinate pair, all
 * set once in the constructor and returned by the IGeoLocationInfo accessors.
 */
package org.aldedex.support.geodat;

import java.util.Locale;

import org.aldedex.support.app.IGeoLocationInfo;

import t4.e_2;

/**
 * IGeoLocationInfo implementation
 */

@e_2(GeoLocationInfo.class)
public class GeoLocationInfo extends GeoLocation implements IGeoLocationInfo {

    private static final long serialVersionUID = 7281350637088474404L;

    public GeoLocationInfo(final short tmid, final String countryCode,
            final String regionName, final String locationName, final float lat,
            final float lng) {
        super(lat, lng);
        // Every name is trimmed and the location name is also lowercased with UK rules, so "  Old
        // Town " is stored as "old town" while country code and region keep their case; any null
        // name throws NullPointerException here.
        ln = locationName.trim().toLowerCase(Locale.UK);
        cc = countryCode.trim();
        cn = regionName.trim();
        tzid = tmid;
    }

    // ln: location name, cc: country code, cn: region name
    protected final String ln, cc, cn;
    protected final short tzid;

    @Override
    public String countryCode() {
        return cc;
    }

    @Override
    public String locationName() {
        return ln;
    }

    @Override
    public String regionName() {
        return cn;
    }

    @Override
    public short tmzId() {
        return tzid;
    }

    @Override
    public String toString() {
        return "[tzid=" + tzid + ", lat=" + latitude + ", lng=" + longitude
                + ", cc=" + cc + ", cn=" + cn + ", ln="
                + ln + "]";
    }

}
