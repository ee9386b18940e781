/*
 * Boots ArcanaApp and then MainAppActivity as the launcher does, and checks the home screen's
 * navigation state, toolbar, drawer and bottom bar. It then lays out the window at 1080 by 1920,
 * draws it with native graphics and saves the pixels as a PNG. The application-level checks run
 * before the activity exists, so they show what the Application sets up on its own.
 */
package org.aldedex.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import org.aldedex.energy.appui.MainAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The start: ArcanaApp, then MainAppActivity through its launcher intent; saves target/main-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void startsOnHomeWithToolbarDrawerAndBottomBar() throws Exception {
        final ArcanaApp app = (ArcanaApp) RuntimeEnvironment.getApplication();
        assertNotNull(app.getConfig());
        assertNotNull(app.getLogger());
        assertNotNull(app.getResourceCache());
        // The app's AsyncTask pool is expected to keep two core threads.
        assertEquals(2, ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getCorePoolSize());
        final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class, launch).setup().get();
        // This lets navigation and fragment work posted during setup finish before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(R.id.nav_home, Navigation.findNavController(activity, R.id.fc_host).getCurrentDestination().getId());
        final Toolbar toolbar = activity.findViewById(R.id.tbr_app);
        // The home destination's toolbar shows the events title.
        assertEquals(activity.getString(R.string.nav_events), toolbar.getTitle().toString());
        assertNotNull(activity.findViewById(R.id.nv_drawer));
        // isShown also needs every ancestor to be visible, not only the bar.
        assertTrue(activity.findViewById(R.id.bnv).isShown());

        final View root = activity.getWindow().getDecorView();
        // Exact specs force a phone-sized layout whatever the test display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        final Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes draw produce real pixels in the bitmap.
        root.draw(new Canvas(bitmap));
        // The target folder must already exist in the working directory, or FileOutputStream
        // throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
