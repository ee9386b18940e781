/*
 * Covers the settings screen and the support screen. Preferences are changed through choose, which
 * acts like a user tap that a change listener may veto. Dark mode and language are checked both at
 * once and after Application.onCreate runs again, which reads the stored values as a new start
 * would. The support screen is opened in light and night configurations, and the contrast of its
 * first title against the background is measured each time.
 */
package org.aldedex.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import java.security.Permission;

import org.aldedex.energy.appui.MainAppActivity;
import org.aldedex.energy.appui.prefers.MainAppSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.AppSettings;
import locale.LocaleHelper;

/** The settings screen and the support screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Clicks the preference and stores the value only when its change listener accepts it, as a
     * dialog choice would. That way the app's listener, which applies the change, runs before the
     * value is saved.
     */
    private static ListPreference choose(final PreferenceFragmentCompat settings, final String key, final String value) {
        final ListPreference preference = settings.findPreference(key);
        settings.onPreferenceTreeClick(preference);
        if (preference.callChangeListener(value)) {
            preference.setValue(value);
        }
        return preference;
    }

    private static PreferenceFragmentCompat openSettings() {
        final MainAppSettings activity = Robolectric.buildActivity(MainAppSettings.class).setup().get();
        AppRun.idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void darkModeAppliesAtOnceAndAtTheNextStart() {
        final PreferenceFragmentCompat settings = openSettings();
        // The settings screen holds four top-level preferences.
        assertEquals(4, settings.getPreferenceScreen().getPreferenceCount());
        // The value "2" maps to MODE_NIGHT_YES.
        choose(settings, "user_selected_darkmode", "2");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The mode is reset before onCreate runs again, so the later MODE_NIGHT_YES can only come
        // from the stored setting. It is reset once more afterwards so that other tests start in
        // the system mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void languageIsStoredTheAppRestartsAndFollowsIt() {
        final PreferenceFragmentCompat settings = openSettings();
        final SecurityManager previous = System.getSecurityManager();
        // the app ends its process to restart: here that must not end the test's JVM
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(final Permission permission) {
            }

            @Override
            public void checkExit(final int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Choosing "ru" stores the language and ends the process with status 0, which the
            // manager turns into the SecurityException caught below.
            choose(settings, "user_selected_language", "ru");
            fail("the app did not restart");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        final Context app = ArcanaApp.getLocalizedContext();
        assertEquals("ru", new AppSettings(app).getLanguage());
        // An alarm is left scheduled, which is how the app brings itself back after ending the
        // process.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // Running onCreate again stands in for the next start, and the localized context must then
        // use the stored language.
        RuntimeEnvironment.getApplication().onCreate();
        final Context appContext = ArcanaApp.getLocalizedContext();
        assertEquals("ru", LocaleHelper.getLocale(appContext).getLanguage());
        assertEquals("ru", appContext.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** The contrast of the support screen's first title against the screen's background. */
    private static double supportContrast() {
        // Each call starts its own activity, so the night qualifier set by the caller applies to
        // the second call.
        final MainAppActivity activity = AppRun.start();
        final PreferenceFragmentCompat support = (PreferenceFragmentCompat) AppRun.open(activity, R.id.nav_finance);
        assertEquals(2, support.getPreferenceScreen().getPreferenceCount());
        final View view = support.getView();
        // The cast assumes the support view's background is a plain ColorDrawable, and its colour
        // must equal the light background resource.
        final int background = ((ColorDrawable) view.getBackground()).getColor();
        assertEquals(activity.getColor(R.color.aldedex_background_material_light), background);
        view.measure(1080, 1920);
        view.layout(0, 0, 1080, 1920);
        final TextView title = support.getListView().findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.title);
        // calculateContrast returns a ratio from 1, for identical colours, to 21, for black on
        // white.
        return ColorUtils.calculateContrast(title.getCurrentTextColor(), background);
    }

    @Test
    public void supportScreenShowsItsPreferencesReadablyInLightAndDarkMode() {
        assertTrue(supportContrast() > 4.5);
        // dark mode through the system's night setting: switching the app's mode would recreate
        // the activities that earlier tests left behind
        RuntimeEnvironment.setQualifiers("+night");
        assertTrue(supportContrast() > 4.5);
    }
}
