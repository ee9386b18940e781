/*
 * Main screen that hosts a navigation graph and drives it from three places: the toolbar, a side
 * drawer and a bottom bar. onCreate inflates the layout and installs the toolbar as the support
 * action bar before wiring navigation, because the action bar setup needs that bar in place. Back
 * and Up first deal with the drawer, then fall back to the graph or to the default behaviour.
 */
package org.aldedex.energy.appui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;

import app.ui.AppBase;

/**
 * Main app activity with drawer and bottom navigation.
 */
public class MainAppActivity extends AppBase<ArcanaApp> {
	/**
	 * Set in initNavigation; onBackPressed reads it, so it relies on onCreate having run.
	 */
	private DrawerLayout drawerLayout;
	private NavigationView navigationView;
	private BottomNavigationView bottomNavigationView;

	private AppBarConfiguration appBarConfiguration;

	private void initNavigation() {
		drawerLayout = findViewById(R.id.dl_main_app);
		navigationView = findViewById(R.id.nv_drawer);
		bottomNavigationView = findViewById(R.id.bnv);

		// The twelve listed destinations are top level, so on them the toolbar shows the drawer
		// toggle instead of an Up arrow, and setOpenableLayout lets Up open the drawer.
		appBarConfiguration = new AppBarConfiguration.Builder(R.id.nav_home, R.id.nav_notes, R.id.nav_contacts,
				R.id.nav_tracker, R.id.nav_tasks, R.id.nav_finance, R.id.nav_projects, R.id.nav_calendar, R.id.nav_arcana,
				R.id.nav_reading, R.id.nav_tools, R.id.nav_about)
				.setOpenableLayout(drawerLayout)
				.build();

		NavController navController = Navigation.findNavController(this, R.id.fc_host);
		NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
		NavigationUI.setupWithNavController(navigationView, navController);
		NavigationUI.setupWithNavController(bottomNavigationView, navController);
	}

	private void initToolbar() {
		final Toolbar toolbar = findViewById(R.id.tbr_app);
		setSupportActionBar(toolbar);
	}

	@Override
	public boolean onSupportNavigateUp() {
		NavController navController = Navigation.findNavController(this, R.id.fc_host);
		// navigateUp opens the drawer on a top-level destination or pops the back stack; the
		// default handling runs only when it does neither.
		return NavigationUI.navigateUp(navController, appBarConfiguration)
				|| super.onSupportNavigateUp();
	}

	@Override
	public void onBackPressed() {
		if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ty_main_activity);
		initToolbar();
		initNavigation();
	}
}
