/*
 * Checks the app's base services on the running ArcanaApp: the folders that AppConfig builds under
 * its home folder, AppSettings values kept across instances, LocaleHelper preferring a stored
 * language over the device's, and IntentHelper calls that return false instead of throwing. Each
 * test reads its config or settings from the live application or its context. A value written by
 * one object is therefore read back by a fresh object over the same context.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

import org.aldedex.energy.ArcanaApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import intent.IntentHelper;
import locale.LocaleHelper;

/** Rules of the base library: folders, settings, language and permissions. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {
    @Test
    public void foldersLieUnderTheHomeFolder() {
        // The config comes from the application singleton, so these are the same folders the app
        // itself uses.
        final AppConfig config = ArcanaApp.getInstance().getConfig();
        final File home = config.getHomeDirectory();
        assertEquals("Arcana", home.getName());
        // A null name and the uppercase home name both give the home folder itself, not a child
        // folder under it.
        assertEquals(home, config.getSubDirectory(null, true));
        assertEquals(home, config.getSubDirectory("ARCANA", true));
        // The isDirectory checks below expect the folder to exist once this call returns with
        // true.
        final File data = config.getSubDirectory(config.getDataDirName(), true);
        assertEquals(new File(home, "data"), data);
        assertTrue(data.isDirectory());
        assertTrue(config.getLogsDirectory().isDirectory());
        assertEquals("logs", config.getLogsDirectory().getName());
        assertEquals("org.aldedex.energy.SerializableExtra", config.getSerialExtraKey());

        // with shared storage gone the folders move to the app's own files
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        // The new external path points at a folder that was never created, so the fallback below
        // can't rely on it.
        ShadowEnvironment.setExternalStorageDirectory(new File(home, "gone").toPath());
        // The expected path keeps the Arcana/logs layout and moves only its root, which becomes
        // the app's files folder.
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Arcana/logs"), config.getLogsDirectory());
    }

    @Test
    public void webSettingsStartFromTheResourcesAndKeepEachOrientation() {
        final Context context = RuntimeEnvironment.getApplication();
        final AppSettings settings = new AppSettings(context);
        // Nothing is stored yet, so 100 comes from the default.
        assertEquals(100, settings.getWebZoomPortrait());
        settings.setWebZoomLandscape(130);
        settings.setWebScalePortrait(80);
        // A second instance over the same context reads back what the first one set, so the
        // setters must persist the values.
        final AppSettings again = new AppSettings(context);
        assertEquals(130, again.getWebZoomLandscape());
        // Portrait zoom stays at 100 after landscape was set to 130, because each orientation is
        // stored on its own.
        assertEquals(100, again.getWebZoomPortrait());
        assertEquals(80, again.getWebScalePortrait());
        // Dark mode is kept as a string, and "-1" is the expected value when it was never set.
        assertEquals("-1", again.getDarkMode());
    }

    @Test
    public void theStoredLanguageWinsOverTheDevicesOne() {
        final Context context = RuntimeEnvironment.getApplication();
        // With no stored language, the environment's default is used, which is en here.
        assertEquals("en", LocaleHelper.getLocale(context).getLanguage());
        new AppSettings(context).setLanguage("uk");
        assertEquals("uk", LocaleHelper.getLocale(context).getLanguage());
        // wrap returns a context whose resources list the stored locale first.
        assertEquals("uk", LocaleHelper.wrap(context).getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The returned configuration is ignored: the next check shows that this call also changed
        // the given context's own configuration.
        ArcanaApp.getInstance().getLocalizedConfiguration(context, new Locale("uk"));
        assertEquals("uk", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void permissionsAndIntentsFailQuietly() {
        final String[] contacts = {Manifest.permission.READ_CONTACTS};
        // READ_CONTACTS starts out denied in the test application.
        assertFalse(IntentHelper.hasPermissions(contacts));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(contacts);
        assertTrue(IntentHelper.hasPermissions(contacts));
        // A null activity makes the call return false rather than throw.
        assertFalse(IntentHelper.startActivityWithExtra(null, "ae1", Object.class));
        // An empty URL is refused with false.
        assertFalse(IntentHelper.openUrl(RuntimeEnvironment.getApplication(), ""));
    }
}
