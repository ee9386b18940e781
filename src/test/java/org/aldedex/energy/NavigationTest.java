/*
 * Checks that each navigation route shows the right screen. The drawer items each open a fragment,
 * apart from the tools and about items, which start activities. The bottom bar selects screens
 * too, and the back button closes an open drawer before it would leave the activity. Fragments are
 * opened and found through AppRun on one activity that the drawer test reuses.
 */
package org.aldedex.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.aldedex.energy.appui.MainAppActivity;
import org.aldedex.energy.appui.about.AboutArcanaActivity;
import org.aldedex.energy.appui.arcana.ArcanaFragment;
import org.aldedex.energy.appui.contacts.ContactsFragment;
import org.aldedex.energy.appui.energy.EnergyFragment;
import org.aldedex.energy.appui.game.GameFragment;
import org.aldedex.energy.appui.guide.GuideFragment;
import org.aldedex.energy.appui.matrix.MatrixFragment;
import org.aldedex.energy.appui.matrixfav.MatrixFavFragment;
import org.aldedex.energy.appui.meditation.MeditationFragment;
import org.aldedex.energy.appui.prefers.MainAppSettings;
import org.aldedex.energy.appui.prefers.MainFbFragment;
import org.aldedex.energy.appui.youtube.YoutubeFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Test
    public void everyDrawerItemOpensItsScreen() {
        final MainAppActivity activity = AppRun.start();
        // Pairs each drawer item with the fragment class it must show. nav_home comes last, so the
        // loop ends on the home screen.
        final Object[][] places = {
                {R.id.nav_calendar, MatrixFavFragment.class}, {R.id.nav_contacts, ContactsFragment.class},
                {R.id.nav_arcana, ArcanaFragment.class}, {R.id.nav_reading, GuideFragment.class},
                {R.id.nav_notes, MeditationFragment.class}, {R.id.nav_tracker, EnergyFragment.class},
                {R.id.nav_tasks, GameFragment.class}, {R.id.nav_projects, YoutubeFragment.class},
                {R.id.nav_finance, MainFbFragment.class}, {R.id.nav_home, MatrixFragment.class}};
        for (final Object[] place : places) {
            final Fragment shown = AppRun.open(activity, (Integer) place[0]);
            assertEquals(place[1], shown.getClass());
        }
        // nav_tools and nav_about start new activities rather than replacing the fragment, so the
        // started intent's component is checked instead.
        AppRun.open(activity, R.id.nav_tools);
        assertEquals(MainAppSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppRun.open(activity, R.id.nav_about);
        final Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutArcanaActivity.class.getName(), about.getComponent().getClassName());
    }

    @Test
    public void bottomBarItemOpensItsScreen() {
        final MainAppActivity activity = AppRun.start();
        activity.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.bnv)
                .setSelectedItemId(R.id.nav_arcana);
        AppRun.idle();
        assertEquals(ArcanaFragment.class, AppRun.shown(activity).getClass());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        final MainAppActivity activity = AppRun.start();
        final DrawerLayout drawer = activity.findViewById(R.id.dl_main_app);
        drawer.openDrawer(GravityCompat.START, false);
        final View screen = activity.getWindow().getDecorView();
        // The drawer is measured and laid out with EXACTLY specs at a full screen size, because a
        // drawer that was never laid out has no position to animate its closing from.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        activity.onBackPressed();
        // past the closing animation, which moves on as the screen is drawn
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The activity is not finishing, so the back press went to the drawer and did not close
        // the screen.
        assertFalse(activity.isFinishing());
    }
}
