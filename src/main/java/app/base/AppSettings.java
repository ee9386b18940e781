package app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.aldedex.suppart.R;

/** Application settings. */
public class AppSettings {
    public static final String WEB_SCALE_LAND
            = "appWebScaleLand";

    public static final String WEB_SCALE_PORT
            = "appWebScalePort";

    public static final String WEB_ZOOM_LAND
            = "appWebZoomLand";

    public static final String WEB_ZOOM_PORT
            = "appWebZoomPort";

    protected final SharedPreferences preferences;

    /** Defines if serialized data should be cached. */
    protected boolean cacheSerializedData;

    /** Application web view scale (portrait) */
    protected int webScalePortrait;

    /** Application web view scale (landscape) */
    protected int webScaleLandscape;

    /** Application web view zoom (portrait) */
    protected int webZoomPortrait;

    /** Application web view zoom (landscape) */
    protected int webZoomLandscape;

    /** Defines if web view should use HW acceleration. */
    protected boolean webViewHwAcceleration;

    /**
     * Values are a snapshot taken here; a setter called on another AppSettings instance is not
     * seen by this one.
     */
    public AppSettings(final Context context) {
        super();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.loadSettings();
    }

    /** Gets selected dark mode ("-1" if none). */
    public String getDarkMode() {
        // applyNightMode parses this with Integer.parseInt, so any stored value must be an integer
        // string; "-1" means no choice.
        return preferences.getString("user_selected_darkmode", "-1");
    }

    /** Gets selected Application/UI language. */
    public String getLanguage() {
        // Null until setLanguage has stored a value.
        return preferences.getString("user_selected_language", null);
    }

    /** Gets application web view scale (landscape) */
    public int getWebScaleLandscape() {
        return this.webScaleLandscape;
    }

    /** Gets application web view scale (portrait) */
    public int getWebScalePortrait() {
        return this.webScalePortrait;
    }

    /** Gets application web view zoom level (landscape) */
    public int getWebZoomLandscape() {
        return this.webZoomLandscape;
    }

    /** Gets application web view zoom level (portrait) */
    public int getWebZoomPortrait() {
        return this.webZoomPortrait;
    }

    /** Loads common application settings. */
    protected SharedPreferences loadSettings() {
        // Both flags default to true when the keys are absent.
        this.webViewHwAcceleration =
                preferences.getBoolean("webview_hw_acceleration", true);
        this.cacheSerializedData =
                preferences.getBoolean("cache_serialized_data", true);
        // Requires BaseApplication.getInstance() to be set, otherwise this throws
        // NullPointerException.
        final CachedResources resources = BaseApplication
                .getInstance().getResourceCache();
        // Without a resource cache the four web values keep their Java default 0.
        if (resources != null) {
            final int webScale = resources
                    .getInteger(R.integer.appWebViewInitScale);
            // A stored preference wins; both orientations otherwise start from the same resource
            // default.
            this.webScaleLandscape =
                    preferences.getInt(WEB_SCALE_LAND, webScale);
            this.webScalePortrait =
                    preferences.getInt(WEB_SCALE_PORT, webScale);
            final Integer webZoom = resources
                    .getInteger(R.integer.appWebViewInitZoom);
            this.webZoomLandscape =
                    preferences.getInt(WEB_ZOOM_LAND, webZoom);
            this.webZoomPortrait =
                    preferences.getInt(WEB_ZOOM_PORT, webZoom);
        }
        return preferences;
    }

    /** Sets app/ui language. */
    public void setLanguage(final String value) {
        // commit writes synchronously; its result is ignored.
        preferences.edit()
                .putString("user_selected_language", value)
                .commit();
    }

    /** Sets application web view scale (landscape) */
    public void setWebScaleLandscape(final int webScale) {
        preferences.edit()
                .putInt(WEB_SCALE_LAND, webScale)
                .commit();
        // The field is updated after commit even if the write failed.
        this.webScaleLandscape = webScale;
    }

    /** Sets application web view scale (portrait) */
    public void setWebScalePortrait(final int webScale) {
        preferences.edit()
                .putInt(WEB_SCALE_PORT, webScale)
                .commit();
        this.webScalePortrait = webScale;
    }

    /** Sets application web view zoom level (landscape) */
    public void setWebZoomLandscape(final int webZoom) {
        preferences.edit()
                .putInt(WEB_ZOOM_LAND, webZoom)
                .commit();
        this.webZoomLandscape = webZoom;
    }

    /** Sets application web view zoom level (portrait) */
    public void setWebZoomPortrait(final int webZoom) {
        preferences.edit()
                .putInt(WEB_ZOOM_PORT, webZoom)
                .commit();
        this.webZoomPortrait = webZoom;
    }

    public boolean isWebViewHwAcceleration() {
        return webViewHwAcceleration;
    }
}
