/*
 * Static Android helpers that check runtime permissions against the application instance and start
 * activities from intents built for a URL or for a target class. Each launcher does nothing when
 * the context is null, or when the URL is empty or the class is null. Any exception thrown while
 * building or starting the intent is logged through the application's logger and not rethrown.
 */
package intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

import app.base.BaseApplication;

public final class IntentHelper {
    /**
     * Every permission must make ContextCompat.checkSelfPermission return PERMISSION_GRANTED. An empty array gives true, and after one failure
     * the && skips the remaining calls.
     */
    public static boolean hasPermissions(String[] permissions) {
        BaseApplication baseApplication = BaseApplication.getInstance();
        boolean granted = true;
        for (String permission : permissions) {
            granted = granted && ContextCompat.checkSelfPermission(baseApplication, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    public static boolean openUrl(Context context, String url) {
        // StringUtils.isEmpty is true for both null and "", so either skips the launch.
        if (context != null && !StringUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uri.parse does not validate the string; a URL that no app can open fails at
                // startActivity, and that exception is caught below.
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                BaseApplication.getInstance().getLogger().logError(context, e);
            }
        }
        return false;
    }

    public static boolean openUrlWithType(Context context, String url, String mimeType) {
        if (context != null && !StringUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Data and type are set in one call because setting the data alone clears any type
                // already on the intent.
                intent.setDataAndType(Uri.parse(url), mimeType);
                context.startActivity(intent);
            } catch (Exception e) {
                BaseApplication.getInstance().getLogger().logError(context, e);
            }
        }
        return false;
    }

    public static boolean startActivityWithExtra(Context context, Serializable serializable, Class<?> cls) {
        if (context != null && cls != null) {
            try {
                Intent intent = new Intent(context, cls);
                // The extra key comes from the application config, so the target activity has to
                // read the extra under that same key; the payload may be null.
                intent.putExtra(BaseApplication.getInstance().getConfig().getSerialExtraKey(), serializable);
                context.startActivity(intent);
                // True is returned only when startActivity returns without throwing.
                return true;
            } catch (Exception e) {
                BaseApplication.getInstance().getLogger().logError(context, e);
                return false;
            }
        }
        return false;
    }
}
