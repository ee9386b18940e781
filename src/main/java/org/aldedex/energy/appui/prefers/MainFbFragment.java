package org.aldedex.energy.appui.prefers;

import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

import org.aldedex.energy.R;

/**
 * Preference screen loaded from R.xml.fbsupport, drawn on a fixed background color.
 */
public final class MainFbFragment extends PreferenceFragmentCompat {
    
    /**
     * {@inheritDoc}
     * @param view              The view
     * @param savedInstanceState  The save instance state
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The background is set after the base setup so that the color set here is the last one
        // applied.
        super.onViewCreated(view, savedInstanceState);

        // Apply the background color
        view.setBackgroundColor(getResources().getColor(
                R.color.aldedex_background_material_light));
    }

    
    /**
     * {@inheritDoc}
     * @param savedInstanceState    The bundle
     * @param rootKey        The root key
     */
    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, 
                                    final String rootKey) {
        // Load the preferences from the XML resource
        setPreferencesFromResource(R.xml.fbsupport,
                                               rootKey);
    }

}
