/*
 * Launches MainAppActivity from the package's launcher intent, then picks drawer items and finds
 * the fragment the navigation host shows. Each step ends by idling the main looper. Work posted
 * during setup or by a menu action, such as fragment transactions and task results, is then done
 * before the caller inspects any views.
 */
package org.aldedex.energy;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;

import org.aldedex.energy.appui.MainAppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as its launcher does and uses it through its drawer. */
final class AppRun {
    static MainAppActivity start() {
        // Background tasks run at once; their results still come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final ArcanaApp app = (ArcanaApp) RuntimeEnvironment.getApplication();
        final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    /** Chooses a drawer item and returns the fragment it shows. */
    static Fragment open(final MainAppActivity activity, final int navId) {
        final NavigationView drawer = activity.findViewById(R.id.nv_drawer);
        // The item's action runs as a tap would, with no flags.
        drawer.getMenu().performIdentifierAction(navId, 0);
        idle();
        return shown(activity);
    }

    static Fragment shown(final MainAppActivity activity) {
        // fc_host holds the NavHostFragment, and its child manager's primary fragment is the
        // current destination.
        final NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fc_host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
