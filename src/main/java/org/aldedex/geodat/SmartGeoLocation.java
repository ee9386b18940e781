/*
 * Adds an offline fallback to the online time-zone lookup. setTimeZoneData first runs the base
 * lookup and returns its date when that sets timeZoneID. Otherwise it finds the tmzId row in a
 * bundled CSV asset and resolves the zone with java.util.TimeZone. It then fills rawOffset,
 * dstOffset and timeZoneDate itself and returns null when no usable row exists.
 */
package org.aldedex.geodat;

import android.content.res.AssetManager;

import androidx.annotation.Keep;

import api.ApiUrls;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import io.AssetPaths;
import io.TextFiles;

import text.StringUtils;

import org.aldedex.support.geodat.GeoLocationInfo;
import org.json.JSONException;

import registry.ServiceRegistration;

import app.base.BaseApplication;

@ServiceRegistration(SmartGeoLocation.class)
@Keep
public class SmartGeoLocation extends GeoLocationTmz {

    private static final long serialVersionUID = -2452521408522867679L;

    /**
     * Key into the asset CSV, matched as the id followed by a comma.
     */
    protected final short tmzId;

    /**
     * Creates {@link SmartGeoLocation} based on a GeoLocationInfo DTO object.
     */
    public SmartGeoLocation(GeoLocationInfo geoLocationInfo) {
        super(geoLocationInfo);
        tmzId = geoLocationInfo.tmzId();
    }

    @Override
    public String getApiUrlTpl() {
        return ApiUrls.buildApiUrl(this);
    }

    /**
     * @return String path to the Asset TMZ CSV file
     */
    protected String getAssetTmzCsv() {
        return AssetPaths.build("geolc", "_tmz.csv");
    }

    @Override
    public Date setTimeZoneData(final Date date) throws IOException, JSONException {
        super.setTimeZoneData(date);
        if (!StringUtils.isEmpty(timeZoneID)) {
            return timeZoneDate;
        }
        /* Load from asset */
        final AssetManager assets = BaseApplication.getInstance().getAssets();
        // try-with-resources closes the asset stream on every return path, including the early
        // nulls.
        try (final InputStream is = assets.open(getAssetTmzCsv(), AssetManager.ACCESS_BUFFER)) {
            final List<String> buffer = TextFiles.readLines(is, StandardCharsets.UTF_8);
            // The trailing comma stops id 12 from matching a row for 123.
            final String lookup = String.valueOf(tmzId) + ',';
            for (String t : buffer) {
                if (t.startsWith(lookup)) {
                    // With limit 2, any further commas stay inside line[1] as part of the zone id.
                    final String[] line = t.split(",", 2);
                    if (line.length < 2) {
                        return null;
                    }
                    timeZoneID = line[1];
                    break;
                }
            }
            // No matching row, or a row with an empty id, leaves timeZoneID empty and yields null.
            if (StringUtils.isEmpty(timeZoneID)) {
                return null;
            }
            // TimeZone.getTimeZone returns GMT for an id it does not recognise rather than
            // failing.
            final TimeZone timeZone = TimeZone.getTimeZone(timeZoneID);
            // Milliseconds become seconds, e.g. a raw offset of 3600000 ms gives 3600.
            rawOffset = (int) (timeZone.getRawOffset() / 1000d);
            // Offsets are stored in seconds; dstOffset is the zone's DST amount only while the
            // date, the current time for null, is in daylight time.
            final Date zoneDate = defaultNewDate(date);
            dstOffset = timeZone.inDaylightTime(zoneDate) ? (int) (timeZone.getDSTSavings() / 1000d) : 0;
            timeZoneDate = zoneDate;
            return timeZoneDate;
        }
    }
}
