/*
 * Base for time zone lookups at one location. setTimeZoneData fills the URL template with the
 * coordinates, the request time in epoch seconds and the API key, reads the response and hands it
 * to the subclass's parseJsonResponse. All zone fields are cleared before each request and
 * timeZoneDate is set only after parsing returns, so a failed request leaves them reset with
 * timeZoneDate null. Subclasses supply getApiKey and parseJsonResponse and may override
 * isInternetAvailable or the template.
 */
package org.aldedex.support.geodat;

import j4.b_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Date;

import m3.d_2;

import org.aldedex.support.app.IGeoLocation;
import org.aldedex.support.app.IGeoLocationTmz;
import org.json.JSONException;

import t4.e_2;

/**
 * This abstract class provides the mechanics required for the IGeoLocationTmz
 * instances: querying a time zone web API and keeping its result.<br>
 * Abstract methods to be implemented by the child classes: getApiKey, parseJsonResponse
 */

@e_2(AGeoLocationTmz.class)
public abstract class AGeoLocationTmz implements IGeoLocationTmz {

    private static final long serialVersionUID = 439866655694383171L;

    @Override
    public abstract String getApiKey();

    /**
     * 0:lat, 1:lng, 2:secs, 3:apikey
     */
    @Override
    public String getApiUrlTpl() {
        return b_2.a(this);
    }

    @Override
    public Date getTimeZoneDate() {
        return timeZoneDate;
    }

    @Override
    public String getTimeZoneID() {
        return timeZoneID;
    }

    @Override
    public int getRawOffset() {
        return rawOffset;
    }

    @Override
    public int getDstOffset() {
        return dstOffset;
    }

    @Override
    public IGeoLocation getLocation() {
        return location;
    }

    protected final IGeoLocation location;
    protected Date timeZoneDate;
    protected String timeZoneID;
    protected int dstOffset;
    protected int rawOffset;

    protected AGeoLocationTmz(final float lat, final float lng) {
        location = new GeoLocation(lat, lng);
    }

    protected AGeoLocationTmz(final IGeoLocation location) {
        this.location = location;
    }

    /**
     * A null date means the current time, read when this is called.
     */
    protected Date defaultNewDate(Date date) {
        return date == null ? new Date() : date;
    }

    /**
     * When an override returns false, setTimeZoneData skips the request, leaves earlier data
     * untouched and returns null.
     */
    protected boolean isInternetAvailable() {
        return true;
    }

    protected URLConnection openConnection(final Date timeZoneDate)
            throws IOException {
        // 0:lat, 1:lng, 2:secs, 3:apikey
        final long timeZoneSec = (long) (timeZoneDate.getTime() / 1000D);
        // MessageFormat fills {0} latitude, {1} longitude, {2} seconds and {3} key; passing
        // numbers as text keeps locale grouping out of the URL. The division truncates, so 1999 ms
        // after the epoch gives 1.
        final URL url = new URL(MessageFormat.format(getApiUrlTpl(),
                String.valueOf(location.latitude()),
                String.valueOf(location.longitude()),
                String.valueOf(timeZoneSec), getApiKey()));
        final URLConnection conn = url.openConnection();
        // Both timeouts are in milliseconds; the connection is only opened for real when the
        // caller asks for its input stream.
        conn.setConnectTimeout(24000);
        conn.setReadTimeout(25000);
        return conn;
    }

    protected abstract void parseJsonResponse(String responseFull)
            throws JSONException;

    /**
     * Run before every request so values from an earlier call never survive a failed one.
     */
    protected void resetTimeZoneData() {
        timeZoneID = null;
        dstOffset = 0;
        rawOffset = 0;
        timeZoneDate = null;
    }

    @Override
    public Date setTimeZoneData(final Date timeZoneDate) throws IOException,
            JSONException {
        if (isInternetAvailable()) {
            resetTimeZoneData();
            final Date requestDate = defaultNewDate(timeZoneDate);
            final URLConnection conn = openConnection(requestDate);
            // Getting the stream or parsing may throw IOException or JSONException, which
            // propagate after the finally block runs; the fields then stay as reset.
            try (InputStream input = conn.getInputStream()) {
                parseJsonResponse(d_2
                        .k(input, StandardCharsets.UTF_8));
                // success!
                this.timeZoneDate = requestDate;
            } finally {
                // Runs on the connection whether parsing succeeded or threw.
                d_2.a(conn);
            }
            // Returns the date the request used, the current time for a null input.
            return this.timeZoneDate;
        }
        return null;
    }

    @Override
    public String toString() {
        return "tmzDate=" + timeZoneDate + ", tmzID=" + timeZoneID
                + ", dstOffset=" + dstOffset + ", rawOffset=" + rawOffset
                + ", location=" + location;
    }
}
