/*
 * Looks up time-zone data for a coordinate. Constructors turn an Android Address, an Android
 * Location or an IGeoLocation into the base location; the overrides supply the API key, URL
 * template and network check from the application singleton. parseJsonResponse fills the zone id
 * and both offsets from the service's reply.
 */
package org.aldedex.geodat;

import android.location.Address;
import android.location.Location;

import api.ApiUrls;

import org.aldedex.support.app.IGeoLocation;
import org.aldedex.support.geodat.AGeoLocationTmz;
import org.aldedex.support.geodat.GeoLocation;
import org.json.JSONException;
import org.json.JSONObject;

import registry.ServiceRegistration;

import app.base.BaseApplication;

@ServiceRegistration(GeoLocationTmz.class)
public class GeoLocationTmz extends AGeoLocationTmz {

    private static final long serialVersionUID = 6786257642413685331L;

    public GeoLocationTmz(final float latitude, final float longitude) {
        super(latitude, longitude);
    }

    /**
     * Unless the address has both a latitude and a longitude, the base receives null instead of a
     * GeoLocation.
     */
    public GeoLocationTmz(final Address address) {
        super(address.hasLatitude() && address.hasLongitude()
                ? new GeoLocation((float) address.getLatitude(), (float) address.getLongitude())
                : null);
    }

    /**
     * A null location also passes null; coordinates are narrowed from double to float.
     */
    public GeoLocationTmz(final Location location) {
        super(location != null ? new GeoLocation((float) location.getLatitude(), (float) location.getLongitude())
                : null);
    }

    public GeoLocationTmz(IGeoLocation location) {
        super(location);
    }

    @Override
    public String getApiKey() {
        return BaseApplication.getInstance().getConfig().getApiKey();
    }

    @Override
    public String getApiUrlTpl() {
        return ApiUrls.buildApiUrl(this);
    }

    @Override
    protected boolean isInternetAvailable() {
        return BaseApplication.getInstance().isNetworkAvailable();
    }

    @Override
    protected void parseJsonResponse(final String json) throws JSONException {
        // org.json getString and getInt throw JSONException when a key is missing or cannot be
        // converted, so all three fields are required.
        JSONObject result = new JSONObject(json);
        timeZoneID = result.getString("timeZoneId");
        dstOffset = result.getInt("dstOffset");
        rawOffset = result.getInt("rawOffset");
    }
}
