/*
 * Builds locale-wrapped contexts. The language stored in AppSettings decides the locale, and an
 * empty setting falls back to the first locale in the context's own configuration. wrap changes a
 * copy of the configuration, so the original context keeps its locale.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import app.base.AppSettings;

/** Applies the language the user selected (AppSettings) to contexts. */
public final class LocaleHelper {
    /** Returns a context whose resources use the app language. */
    public static Context wrap(final Context context) {
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLocale(context));
        return context.createConfigurationContext(configuration);
    }

    /** The selected language, else the context's own locale. */
    public static Locale getLocale(final Context context) {
        // A new AppSettings is created on every call, so each wrap reads the currently stored
        // language.
        final String language = new AppSettings(context).getLanguage();
        if (StringUtils.isEmpty(language)) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        // The stored text is used as a language code only, with no country or variant.
        return new Locale(language);
    }

    public static String getPackageName(final Context context) {
        return context.getPackageName();
    }
}
