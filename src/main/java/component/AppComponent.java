/*
 * Supplies AppConfig's values from Android resources. Most getters read strings through the
 * CachedResources passed in. The logging flag comes from the application context's own resources,
 * and the package name comes from the running application. None of the getters stores what it
 * returns.
 */
package component;

import android.content.Context;

import app.base.AppConfig;
import app.base.BaseApplication;
import app.base.CachedResources;
import org.aldedex.energy.R;

/** The app's configuration, read from its resources. */
public class AppComponent extends AppConfig {
    protected final CachedResources resources;

    public AppComponent(final Context context, final CachedResources resources) {
        // AppConfig's constructor finishes before the resources field below is assigned, so any
        // override called during it sees that field as null.
        super(context);
        this.resources = resources;
    }

    @Override
    public boolean isLoggingEnabled() {
        // Read through appContext rather than the CachedResources, so this flag does not depend on
        // the resources field being set.
        return appContext.getResources().getBoolean(R.bool.appLoggingEnabled);
    }

    @Override
    public String getLanguages() {
        return resources.getString(R.string.appLanguages);
    }

    /** Called from AppConfig's constructor: reads no field. */
    @Override
    public String getPackageName() {
        // Goes through the application singleton, so BaseApplication must already be created when
        // this is called.
        return BaseApplication.getInstance().getPackageName();
    }

    @Override
    public String getFacebookUrl() {
        return resources.getString(R.string.appFacebookUrl);
    }

    @Override
    public String getHomeFolderName() {
        return resources.getString(R.string.appHomeFolder);
    }

    @Override
    public String getTelegramUrl() {
        return resources.getString(R.string.appTelegramUrl);
    }

    @Override
    public String getYoutubeUrl() {
        return resources.getString(R.string.appYoutubeUrl);
    }

    @Override
    public String getDataDirName() {
        return resources.getString(R.string.appDataDir);
    }

    @Override
    public String getHomeDirName() {
        return resources.getString(R.string.appHomeDir);
    }

    @Override
    public String getAppId() {
        return resources.getString(R.string.appId);
    }

    @Override
    public String getPlaymarketUrl() {
        return resources.getString(R.string.appPlaymarketUrl);
    }
}
