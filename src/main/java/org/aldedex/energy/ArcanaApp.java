/*
 * Application class that hands out the singleton's shared services through static accessors,
 * registers the event store once the app is created, and passes memory-pressure callbacks on to
 * Glide. Startup runs the base class setup, then initialize(), then the library registration, in
 * that order.
 */
package org.aldedex.energy;

import android.content.Context;
import android.content.res.Resources;

import app.base.AppLogger;
import app.base.BaseApplication;
import app.base.CachedResources;
import app.base.ImageCache;
import component.AppComponent;
import com.bumptech.glide.Glide;
import store.EventStore;

/**
 * Each static accessor forwards to the singleton's getter of the same return type.
 */
@SuppressWarnings("unused")
public final class ArcanaApp extends BaseApplication {
	public static ImageCache getCacheStore() { return getInstance().getImageCache(); }
	public static Context getLocalizedContext() { return getInstance().getAppContext(); }
	public static AppLogger getAppLogger() { return getInstance().getLogger(); }
	public static CachedResources getDataRepository() { return getInstance().getResourceCache(); }
	public static Resources getAppResources() { return getInstance().getSharedResources(); }

	/**
	 * Registers the EventStore singleton as a component; onCreate calls it after initialize().
	 */
	public void initLibraries() {
		registerComponent(EventStore.getInstance());
	}

	@Override
	protected AppComponent createConfig() {
		// Builds the component from the application context and the shared resource cache.
		return new AppComponent(getAppContext(), getResourceCache());
	}

	@Override public void onCreate() {
		super.onCreate();
		initialize();

		initLibraries();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// The memory signal reaches Glide only after the base class has handled it.
		Glide.get(getLocalizedContext()).onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// The trim level is forwarded to Glide unchanged, after the base class has handled it.
		Glide.get(getLocalizedContext()).onTrimMemory(level);
	}
}
