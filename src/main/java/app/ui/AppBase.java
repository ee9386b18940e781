/*
 * Abstract activity that screens can extend: it wraps its base context so that resources resolve
 * in the app language, keeps its resources once created, and exposes the application's
 * configuration and logger through static calls. The static calls need the application instance to
 * exist.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.base.AppConfig;
import app.base.AppLogger;
import app.base.BaseApplication;
import locale.LocaleHelper;

/** Base activity of the app: app language, configuration and logger. */
public abstract class AppBase<T extends BaseApplication> extends AppCompatActivity {
    /** This activity's resources, set in onCreate. */
    protected Resources resources;

    public static AppConfig getAppConfig() {
        return BaseApplication.getInstance().getConfig();
    }

    public static AppLogger getLogger() {
        return BaseApplication.getInstance().getLogger();
    }

    @Override
    protected void attachBaseContext(final Context base) {
        // Android calls this before onCreate, so every resource this activity loads later comes
        // from the language-wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate, so the field is null before onCreate and holds the
        // wrapped resources after it.
        resources = getResources();
    }
}
