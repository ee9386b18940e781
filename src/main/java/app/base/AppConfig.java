/*
 * Resolves the app's storage folders and reads its resource-backed settings through a
 * locale-wrapped context, leaving identity, links and folder names to subclasses. Folder lookups
 * chain together: getHomeDirectory picks a writable root, getSubDirectory builds below it, and
 * getOrCreateDirectory prefers the app's external files folder and falls back to getSubDirectory.
 * Most getters reread resources on every call instead of caching them.
 */
package app.base;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import common.BaseComponent;
import locale.LocaleHelper;
import org.aldedex.suppart.R;
import org.apache.commons.lang3.StringUtils;

/** Application configuration. */
public abstract class AppConfig extends BaseComponent {
    protected final String serialExtraKey;

    protected final Context appContext;

    protected AppConfig(final Context context) {
        super();
        if (context == null) {
            throw new IllegalArgumentException();
        }
        // getPackageName runs here, before appContext is assigned and before subclass field
        // initializers run, so overrides must not depend on either; a package a.b yields the key
        // a.b.SerializableExtra.
        this.serialExtraKey = this.getPackageName() + ".SerializableExtra";
        // Every resource read below goes through this wrapped context rather than the one passed
        // in.
        this.appContext = LocaleHelper.wrap(context);
    }

    public String getAppName() {
        return this.appContext.getResources().getString(R.string.app_name);
    }

    public String getSerialExtraKey() {
        return this.serialExtraKey;
    }

    /**
     * Returns the home folder unchanged when it or subDirectory is null, or when the home folder's
     * own name already equals subDirectory ignoring case (home .../Docs with docs); otherwise it
     * returns the child folder, created only when create is true.
     */
    public File getSubDirectory(final String subDirectory,
                                final boolean create) {
        File result = this.getHomeDirectory();
        if (result == null || (subDirectory == null)) {
            return result;
        }
        if (result.getName().equalsIgnoreCase(subDirectory)) {
            return result;
        }
        result = new File(result, subDirectory);
        if (create && (!result.exists())) {
            // The mkdirs result is ignored, so the returned File may not exist.
            result.mkdirs();
        }
        return result;
    }

    public File getTempDirectory() {
        return this.getOrCreateDirectory(null, this.getTempDirName());
    }

    public Integer getWebViewInitScale() {
        return this.appContext.getResources().getInteger(R.integer.appWebViewInitScale);
    }

    public Integer getWebViewInitZoom() {
        return this.appContext.getResources().getInteger(R.integer.appWebViewInitZoom);
    }

    public boolean isWebViewShareText() {
        return this.appContext.getResources().getBoolean(R.bool.appWebViewShareText);
    }

    public abstract boolean isLoggingEnabled();

    public abstract String getLanguages();

    public String getWidgetErrorLogName() {
        return this.appContext.getResources().getString(R.string.appWidgetErrorLog);
    }

    public String getWidgetInfoLogName() {
        return this.appContext.getResources().getString(R.string.appWidgetInfoLog);
    }

    public File getFastDirectory() {
        return this.getOrCreateDirectory(null, this.getFastDirName());
    }

    public abstract String getPackageName();

    /**
     * BaseApplication.configureThreadPool applies the core and maximum pool sizes to the AsyncTask
     * executor at startup.
     */
    public Integer getCorePoolSize() {
        return this.appContext.getResources().getInteger(R.integer.appCorePoolSize);
    }

    public String getDeveloperUrl() {
        return this.appContext.getResources().getString(R.string.devOnPlaymarketUrl);
    }

    public File getEpheDirectory() {
        return this.getOrCreateDirectory(null, this.getEpheDirName());
    }

    public String getErrorLogName() {
        return this.appContext.getResources().getString(R.string.appErrorLog);
    }

    public String getEpheDirName() {
        return this.appContext.getResources().getString(R.string.extEphe);
    }

    public String getFastDirName() {
        return this.appContext.getResources().getString(R.string.extFast);
    }

    public abstract String getFacebookUrl();

    public abstract String getHomeFolderName();

    public String getLogsDirName() {
        return this.appContext.getResources().getString(R.string.extLogs);
    }

    public String getTempDirName() {
        return this.appContext.getResources().getString(R.string.extTemp);
    }

    /** Returns directory, created by external(primary) storage manager, including option file name. */
    protected File getOrCreateDirectory(final String type,
                                        final String name) {
        File result;
        // A null type gives the root of the app-specific external files folder; null comes back
        // when external storage is not available.
        result = this.appContext.getExternalFilesDir(type);
        if (result == null) {
            // With a null type the fallback is the home folder itself, since getSubDirectory
            // returns it unchanged.
            result = this.getSubDirectory(type, false);
        }
        // A null or empty name keeps the base folder; getTempDirectory, for example, yields the
        // external files folder plus the extTemp name.
        if ((!StringUtils.isEmpty(name))) {
            result = new File(result, name);
        }
        // Creation is attempted on every call and its outcome is not checked.
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    public abstract String getTelegramUrl();

    public abstract String getYoutubeUrl();

    public abstract String getDataDirName();

    public abstract String getHomeDirName();

    public File getHomeDirectory() {
        // Fallback order: shared storage root, then the app's external files folder when it is
        // there and a home folder name is set, else internal files.
        File result = Environment.getExternalStorageDirectory();
        // A missing, absent or read-only shared storage root sends the lookup to the fallbacks.
        if (result == null
                || (!result.exists())
                || (!result.canWrite())) {
            final String folderName = this.getHomeFolderName();
            // A null folder name skips the external files route entirely, and an empty one maps to
            // the folder home; this route returns directly, without appending getHomeDirName.
            if (folderName != null && this.appContext.getExternalFilesDir(null) != null) {
                return this.getOrCreateDirectory(null, (StringUtils.isEmpty(folderName) ? "home" : folderName));
            }
            result = this.appContext.getFilesDir();
        }
        // Whichever root remains must exist and be readable and writable; otherwise null is
        // returned, and getSubDirectory passes that null on.
        if (!result.exists()) {
            return null;
        } else if (!result.canRead()) {
            return null;
        } else if (!result.canWrite()) {
            return null;
        }
        // The home folder is the root plus getHomeDirName, created if absent without checking the
        // result.
        File home = new File(result, this.getHomeDirName());
        if (!home.exists()) {
            home.mkdirs();
        }
        return home;
    }

    public abstract String getAppId();

    public String getInfoLogName() {
        return this.appContext.getResources().getString(R.string.appInfoLog);
    }

    public File getLogsDirectory() {
        return this.getOrCreateDirectory(null, this.getLogsDirName());
    }

    public Integer getMaxPoolSize() {
        return this.appContext.getResources().getInteger(R.integer.appMaxPoolSize);
    }

    public abstract String getPlaymarketUrl();
}
