package org.aldedex.energy.appui.prefers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.ui.AppBase;

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;

import app.base.AppSettings;

/**
 * Settings screen that hosts SettingsFragment; language and dark-mode changes take effect at once.
 */
public class MainAppSettings extends AppBase<ArcanaApp> {
    
    static boolean applyDarkMode(Object   userDarkMode) {
        int       selectedMode;
        String    sSelectedMode;

        // Get the selected mode
        sSelectedMode = (userDarkMode == null) ? "-1" : userDarkMode.toString();
        // A null value becomes -1, which is AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM; any other
        // value must be a decimal integer, or parseInt throws NumberFormatException.
        selectedMode = Integer.parseInt(sSelectedMode);
        AppCompatDelegate.setDefaultNightMode(selectedMode);

        // Returning true lets the preference store the new value.
        return(true);
    }


    /**
     * Restart entire application
     * @param context       Context 
     * @param language      The language
     */
    static void restartWithLanguage(final Context   context, 
                                    final Object    language) {
        PackageManager        pm;
        Intent                i;
        AppSettings           appSettings;
        PendingIntent         pi;
        AlarmManager          am;
    
        // Responsible for handling launch intent
        pm = context.getPackageManager();
        
        // Check when user selected language is not null
        if (language == null || pm == null) {
            // With a null language or no package manager, nothing is saved and the app keeps
            // running.
            return;
        }

        // The language is saved before the restart so that the new process reads it.
        appSettings = new AppSettings(context);
        appSettings.setLanguage(language.toString());
        
        // Restart whole app with choosen language
        i = pm.getLaunchIntentForPackage("org.aldedex.energy");
        // With no launch intent, the new language stays saved but the app is not restarted.
        if (i == null)      return;
        
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_CANCEL_CURRENT replaces any pending intent that has the same request code.
        pi = PendingIntent.getActivity(context, Math.abs(context.hashCode()), i, PendingIntent.FLAG_CANCEL_CURRENT);
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The wall-clock alarm fires one second from now; it must be scheduled before System.exit
        // ends the process.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000L, pi);
        
        // Exit so that the scheduled launch starts the app again
        System.exit(0);
    }

    
    /**
     * {@inheritDoc}
     * @param savedInstanceState    The saved instance state
     */
    @Override
    protected void onCreate(final Bundle       savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set Settings activity header
        setTitle(R.string.title_settings);

        // Show settings fragment
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, 
                  new MainAppSettings.SettingsFragment())
               .commit();
    }
    
    
    /**
     * <p>Settings Fragment</p>
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {

        /**
         * A language change restarts the app, a dark-mode change returns what applyDarkMode
         * returns, and any other key is accepted unchanged.
         */
        private static boolean handlePreferenceChange(Preference preference, Object newValue) {
            String    key;
            
            key = preference.getKey();

            switch(key) {
            case "user_selected_language":
                // When the restart goes ahead, the process exits inside this call, so the break is
                // reached only when the restart was skipped.
                restartWithLanguage(ArcanaApp.getLocalizedContext(), newValue);
                break;
            case "user_selected_darkmode":
                return(applyDarkMode(newValue));
            default:
                break;
            }

            return(true);
        }

        /**
         * {@inheritDoc}
         * @param savedInstanceState    The bundle
         * @param rootKey        The root key
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Load the preferences from the XML resource
            setPreferencesFromResource(R.xml.preferences, rootKey);
        }


        /**
         * {@inheritDoc}
         * @param preference    The preference
         * @return  The result
         */
        @Override
        public boolean onPreferenceTreeClick(final Preference  preference) {
            boolean result;

            // The change listener is attached only when a preference is clicked, so its changes
            // are handled after the first click; each click replaces the listener.
            result = super.onPreferenceTreeClick(preference);
            // Listen for value changes
            preference.setOnPreferenceChangeListener((Preference preference1, Object newValue) -> handlePreferenceChange(preference1, newValue));
            return(result);
        }
    }

}
