/*
 * Base Android Application that builds the app's shared services once in onCreate and exposes them
 * through a static instance. onCreate wraps the context, reads the locale, then creates the image
 * cache, resource cache, config, logger and app component in that order, with later steps
 * depending on earlier ones. Each component is initialized and stored in a map keyed by class
 * name, and memory callbacks are forwarded to all of them. Subclasses supply the config and may
 * override the other create methods.
 */
package app.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import lifecycle.Component;
import locale.LocaleHelper;
import org.apache.commons.lang3.StringUtils;

public abstract class BaseApplication extends Application {

    /**
     * Set at the start of onCreate and null before it; AppSettings reaches the resource cache
     * through it.
     */
    protected static BaseApplication instance;

    private Context appContext;

    private String languageCode;

    private Locale locale;

    /** Application configuration.
     */
    private AppConfig appConfig;

    /** Application logger.
     */
    private AppLogger logger;

    /** Application resource cache.
     */
    private CachedResources resourceCache;

    /** Image drawable cache.
     */
    private ImageCache imageCache;

    /**
     * Application registered components.
     */
    private final HashMap<String, Component> components
            = new HashMap<String, Component>();

    /** Application specific component. */
    private AppComponent appComponent;

    /**
     * Must run before initResourceCache, whose cache is built on this image cache and rejects
     * null.
     */
    private void initImageCache() {
        this.imageCache = this.createImageCache();
        this.registerComponent(this.imageCache);
    }

    private void initConfig() {
        this.appConfig = this.createConfig();
        this.registerComponent(this.appConfig);
    }

    /**
     * Needs appContext from initContext.
     */
    private void initLocale() {
        this.locale = LocaleHelper.getLocale(this.appContext);
        this.languageCode = this.locale.getLanguage();
    }

    /**
     * Must follow initConfig: the logger reads its settings from getConfig and rejects a null
     * config.
     */
    private void initLogger() {
        this.logger = this.createLogger();
        this.registerComponent(this.logger);
    }

    private void initResourceCache() {
        this.resourceCache = this.createResourceCache();
        this.registerComponent(this.resourceCache);
    }

    private void initComponent() {
        this.appComponent = this.createComponent();
        this.registerComponent(this.appComponent);
    }

    public static BaseApplication getInstance() {
        return BaseApplication.instance;
    }

    /** Registers application component (inits before). */
    protected void registerComponent(Component component) {
        // init runs before the component is stored; a second component of the same class replaces
        // the first in the map, so only the newer one gets trim calls.
        component.init();
        this.components.put(component.getClass().getCanonicalName(),
                component);
    }

    public ImageCache getImageCache() {
        return this.imageCache;
    }

    public AppConfig getConfig() {
        return this.appConfig;
    }

    public Context getAppContext() {
        return this.appContext;
    }

    /** Checks network availability/connection. */
    @SuppressWarnings("deprecation")
    public boolean isNetworkAvailable() {
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager)
                    this.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            final NetworkInfo activeNetwork = connectivityManager
                    .getActiveNetworkInfo();
            if (activeNetwork == null) {
                return false;
            }
            if (activeNetwork.isRoaming()) {
                return false;
            }
            if (activeNetwork.isConnected()) {
                return true;
            }
        } catch (final Exception e) {
            this.getLogger().logError(this, e);
        }
        return false;
    }

    public AppLogger getLogger() {
        return this.logger;
    }

    public AppSettings getAppSettings() {
        // A new AppSettings is built on each call and rereads preferences; instances made earlier
        // keep the values they loaded.
        return this.createSettings();
    }

    public CachedResources getResourceCache() {
        return this.resourceCache;
    }

    public Resources getSharedResources() {
        return this.appContext.getResources();
    }

    public AppComponent getAppComponent() {
        return this.appComponent;
    }

    public android.content.res.Configuration getLocalizedConfiguration(final Context context,
                                                                       final Locale locale) {
        // Switches the resources to the locale and returns the previous configuration, or returns
        // null when no languages are configured or the locale's code is not among them; languages
        // is checked as a substring, so en,ru matches ru.
        final String languages = this.getConfig().getLanguages();
        if (StringUtils.isEmpty(languages)) {
            return null;
        }
        if (languages.contains(locale.getLanguage())) {
            final Resources resources = context.getResources();
            final Configuration currConf = resources.getConfiguration();
            final Configuration newConf = new Configuration();
            newConf.locale = locale;
            resources.updateConfiguration(newConf, resources.getDisplayMetrics());
            return currConf;
        }
        return null;
    }

    protected void initContext() {
        this.appContext = this.getApplicationContext();
        // getApplicationContext can return null this early; the fallback reads the current
        // Application through ActivityThread.currentApplication by reflection, and any failure
        // there is fatal.
        if (this.appContext == null) {
            try {
                final Class<?> clz = Class.forName("android.app.ActivityThread");
                final Method method = clz.getMethod("currentApplication");
                this.appContext = (Application) method.invoke(null, new Object[0]);
            } catch (final Exception e) {
                Log.wtf("org.aldedex.suppart", e);
                throw new IllegalStateException(e);
            }
        }
        // All later lookups go through this wrapped context.
        this.appContext = LocaleHelper.wrap(this.appContext);
    }


    @Override
    public void onCreate() {
        // Set before super.onCreate so that code reached from here can already use getInstance.
        BaseApplication.instance = this;
        super.onCreate();
        // Replaces the VM policy with one that has no checks enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
        this.initContext();
        this.initLocale();
        this.initImageCache();
        this.initResourceCache();
        this.initConfig();
        // A null config is fatal because the logger, the thread pool and the startup logs all read
        // it.
        if (this.appConfig == null) {
            throw new IllegalStateException();
        }
        this.initLogger();
        this.initComponent();
        // Needs the config for the pool sizes.
        this.configureThreadPool();
        // Each folder getter called below may create its folder as a side effect.
        if (this.getConfig().isLoggingEnabled()) {
            this.logger.logInfo(this, "Done - onCreate()");
            this.logger.logInfo(this, "App ID -> "
                    + this.appConfig.getAppId());
            this.logger.logInfo(this, "App package -> "
                    + this.appConfig.getPackageName());
            this.logger.logInfo(this, "Home folder -> "
                    + this.appConfig.getHomeDirectory());
            this.logger.logInfo(this, "Logs folder -> "
                    + this.appConfig.getLogsDirectory());
            this.logger.logInfo(this, "Fast folder -> "
                    + this.appConfig.getFastDirectory());
            this.logger.logInfo(this, "Temp folder -> "
                    + this.appConfig.getTempDirectory());
            this.logger.logInfo(this, "Ephe folder -> "
                    + this.appConfig.getEpheDirectory());
            this.logger.logInfo(this, "Developer  -> "
                    + this.appConfig.getDeveloperUrl());
            this.logger.logInfo(this, "Playmarket -> "
                    + this.appConfig.getPlaymarketUrl());
            this.logger.logInfo(this, "Facebook -> "
                    + this.appConfig.getFacebookUrl());
            this.logger.logInfo(this, "Telegram -> "
                    + this.appConfig.getTelegramUrl());
            this.logger.logInfo(this, "Youtube -> "
                    + this.appConfig.getYoutubeUrl());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (this.appConfig.isLoggingEnabled()) {
            this.getLogger()
                    .logInfo(this, "onLowMemory()");
        }
        // TRIM_MEMORY_UI_HIDDEN is 20, so components get level 40, which is above UI_HIDDEN and
        // makes ImageCache and AppComponent clear their larger stores; trimAll is not called here.
        for (final Component component : components.values()) {
            component.trimMemory(TRIM_MEMORY_UI_HIDDEN * 2);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lower levels, such as the running-state levels 5, 10 and 15, are ignored.
        if (level < TRIM_MEMORY_UI_HIDDEN) {
            return;
        }
        for (final Component component : components.values()) {
            component.trimMemory(level);
        }
        // From level 60 (TRIM_MEMORY_MODERATE) up, for example 80, each component is also fully
        // trimmed after trimMemory.
        if (level >= TRIM_MEMORY_UI_HIDDEN * 3) {
            for (final Component component : components.values()) {
                component.trimAll();
            }
        }
    }

    /** Applies what the stored settings choose for the whole app: the night mode. */
    protected void initialize() {
        this.applyNightMode();
    }

    /** Configures asyncTasks thread pool. */
    protected void configureThreadPool() {
        final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        // Only a ThreadPoolExecutor can be resized; any other executor is left as it is.
        if (executor instanceof ThreadPoolExecutor) {
            final ThreadPoolExecutor poolExecutor =
                    (ThreadPoolExecutor) executor;
            poolExecutor.setCorePoolSize(this.getConfig().getCorePoolSize());
            poolExecutor.setMaximumPoolSize(this.getConfig().getMaxPoolSize());
        }
    }

    /**
     * Creates application image drawable cache instance.
     */
    protected ImageCache createImageCache() {
        return new ImageCache();
    }

    /** Creates application configuration. */
    protected abstract AppConfig createConfig();

    /** Creates application personal logger. */
    protected AppLogger createLogger() {
        // Reads getConfig, so it must run after initConfig.
        return new AppLogger(this.getConfig());
    }

    /** Creates application personal settings. */
    protected AppSettings createSettings() {
        return new AppSettings(this.getAppContext());
    }

    /** Creates application resource cache. */
    protected CachedResources createResourceCache() {
        // Uses getAppContext and getImageCache, so initContext and initImageCache must have run.
        return new CachedResources(this.getAppContext(),
                this.getImageCache());
    }

    /** Creates application specific component. */
    protected AppComponent createComponent() {
        return new AppComponent();
    }

    /** Applies the user selected night mode, if it differs from the current one. */
    protected void applyNightMode() {
        // Below Android 10 (API 29) the night mode is left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        final int currentNightMode = AppCompatDelegate.getDefaultNightMode();
        Log.i(this.appConfig.getAppId(), "NightMode() <- " + currentNightMode);
        // The stored value is parsed as an integer; the default -1 means no choice and leaves the
        // mode as it is, while a non-numeric value throws NumberFormatException.
        final int selectedMode = Integer.parseInt(this.createSettings().getDarkMode());
        if (currentNightMode != selectedMode && selectedMode != -1) {
            Log.i(this.appConfig.getAppId(), "NightMode() -> " + selectedMode);
            AppCompatDelegate.setDefaultNightMode(selectedMode);
        }
    }
}
