/*
 * Sends info and error messages to logcat and appends them as timestamped lines to files in the
 * app's logs folder. All state is fixed at construction from AppConfig: when logging is disabled
 * every field stays null and both log methods return at once, so no file path is touched.
 */
package app.base;

import android.util.Log;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import common.BaseComponent;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.time.FastDateFormat;

/** Logging helper. */
public class AppLogger extends BaseComponent {

    protected final boolean enabled;

    protected final FastDateFormat dateFormat;

    protected final String widgetErrorLogName;

    protected final String widgetInfoLogName;

    protected final File logsDirectory;

    protected final String errorLogName;

    protected final String infoLogName;

    protected final String appId;

    protected AppLogger(final AppConfig config) {
        super();
        if (config == null) {
            throw new IllegalStateException();
        }
        String id = null;
        this.enabled = config.isLoggingEnabled();
        // Config values are read only when logging is enabled, so getLogsDirectory, which creates
        // the folder, is not called otherwise.
        if (enabled) {
            this.dateFormat = FastDateFormat
                    .getInstance("HH:mm:ss", Locale.US);
            this.widgetErrorLogName = config.getWidgetErrorLogName();
            this.widgetInfoLogName = config.getWidgetInfoLogName();
            this.logsDirectory = config.getLogsDirectory();
            this.errorLogName = config.getErrorLogName();
            this.infoLogName = config.getInfoLogName();
            id = config.getAppId();
        } else {
            this.dateFormat = null;
            this.widgetErrorLogName = null;
            this.widgetInfoLogName = null;
            this.logsDirectory = null;
            this.errorLogName = null;
            this.infoLogName = null;
        }
        this.appId = id;
    }

    public void logError(final Object origin,
                         final Exception ex) {
        if (enabled) {
            final String tag = this.getTag(origin);
            // ex must not be null; its message, possibly null, goes to logcat with the stack trace
            // and to the error log file without it, where a null message appears as null.
            final String message = ex.getMessage();
            Log.e(tag, message, ex);
            this.writeLogLine(tag, message, this.errorLogName);
        }
    }

    public void logInfo(final Object origin,
                        final String message) {
        if (enabled) {
            final String tag = this.getTag(origin);
            Log.i(tag, message);
            this.writeLogLine(tag, message, this.infoLogName);
        }
    }

    /** Writes log message to file. */
    protected void writeLogLine(final String tag, final String message, final String logName) {
        // Nothing is written when the logs folder is missing or not writable.
        if (this.logsDirectory != null
                && this.logsDirectory.canWrite()) {
            try {
                // Each entry starts with a newline, for example a newline then 14:05:09 - Foo@1a2b
                // - ready, so the file begins with an empty line; the time is 24-hour in the US
                // locale with no date.
                final StringBuilder logBuilder = new StringBuilder(100)
                        .append('\n')
                        .append(dateFormat.format(new Date()))
                        .append(" - ")
                        .append(tag)
                        .append(" - ")
                        .append(message);
                // Appends in UTF-8; the file is created by FileUtils or extended.
                FileUtils.write(new File(this.logsDirectory, logName),
                        logBuilder.toString(), "UTF-8", true);
            } catch (final Exception e) {
                // File errors are only reported to logcat and do not reach the caller.
                Log.w(tag, e);
            }
        }
    }

    /** Returns log tag, generated on basis of origin object. */
    protected String getTag(final Object source) {
        // A null origin falls back to the app id.
        if (source == null) {
            return appId;
        }
        // A Class origin uses its own simple name but the hash of the Class object; an object of
        // class Foo whose hashCode is 6699 gives Foo@1a2b.
        final Class<?> originClass = (source instanceof Class<?>) ?
                (Class<?>) source :
                source.getClass();
        return new StringBuilder(100)
                .append(originClass.getSimpleName())
                .append('@')
                .append(Integer.toHexString(source.hashCode()))
                .toString();
    }
}
