/*
 * Reads color, integer, string and array resources once and keeps them in the image cache's shared
 * object map, keyed by resource id, so later calls skip the resource lookup. Because the map lives
 * in ImageCache, its trims clear these values and the next call rereads them.
 */
package app.base;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

import common.BaseComponent;
import locale.LocaleHelper;

/** Application resources cache. */
public class CachedResources extends BaseComponent {

    protected final Resources resources;

    protected final ImageCache imageCache;

    protected final String packageName;

    protected final Locale locale;

    protected CachedResources(final Context context,
                              final ImageCache imageCache) {
        super();
        if (imageCache == null
                || context == null) {
            throw new IllegalArgumentException();
        }
        this.packageName = LocaleHelper.getPackageName(context);
        this.locale = LocaleHelper.getLocale(context);
        this.resources = context.getResources();
        this.imageCache = imageCache;
    }

    /** Gets cached color resource value. */
    public final Integer getColor(final int id) {
        // A miss (null) reads the resource and stores it; all getters share one map, so each id
        // must always be read with the getter that matches its type, or the cast fails.
        final Object value = this.imageCache.objects.get(id);
        if (value != null) {
            return (Integer) value;
        }
        final Integer color = resources.getColor(id);
        this.imageCache.objects.put(id, color);
        return color;
    }

    /** Gets cached array of integers resource value. */
    public final int[] getIntArray(final int id) {
        final Object value = this.imageCache.objects.get(id);
        if (value != null) {
            // The cached array itself is returned, so a caller that changes it changes what later
            // calls get.
            return (int[]) value;
        }
        int[] results = resources.getIntArray(id);
        this.imageCache.objects.put(id, results);
        return results;
    }

    /** Gets cached integer resource value. */
    public final Integer getInteger(final int id) {
        final Object value = this.imageCache.objects.get(id);
        if (value != null) {
            return (Integer) value;
        }
        final Integer integer = resources.getInteger(id);
        this.imageCache.objects.put(id, integer);
        return integer;
    }

    /** Gets cached string resource value. */
    public final String getString(final int id) {
        final Object value = this.imageCache.objects.get(id);
        if (value != null) {
            return (String) value;
        }
        final String string = resources.getString(id);
        this.imageCache.objects.put(id, string);
        return string;
    }

    /** Gets cached array of strings resource value. */
    public final String[] getStringArray(final int id) {
        final Object value = this.imageCache.objects.get(id);
        if (value != null) {
            // As with getIntArray, the same cached array is handed to every caller.
            return (String[]) value;
        }
        String[] results = resources.getStringArray(id);
        this.imageCache.objects.put(id, results);
        return results;
    }
}
