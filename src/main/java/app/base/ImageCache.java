/*
 * Holds in-memory caches for generated letter drawables, for resource values stored by
 * CachedResources, and three FunnyFiFo caches, and drops them under memory pressure. Drawables are
 * looked up by an int key, built on a miss and stored, so later calls with the same key reuse one
 * instance.
 */
package app.base;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.io.File;
import java.util.Locale;

import common.BaseComponent;
import drawable.LetterDrawable;
import org.aldedex.support.funny.FunnyFiFo;

/** Image drawable cache. */
public class ImageCache extends BaseComponent {
    /**
     * The SparseArray sizes are initial capacities; both arrays grow as needed.
     */
    protected final SparseArray<Drawable> drawables = new SparseArray<Drawable>(100);

    /**
     * Filled by CachedResources and keyed by resource id.
     */
    protected final SparseArray<Object> objects = new SparseArray<Object>(100);

    protected final FunnyFiFo<Integer, Object> intKeyedCache = new FunnyFiFo<Integer, Object>(16, (short) (20 * 16));

    protected final FunnyFiFo<File, Object> fileCache = new FunnyFiFo<File, Object>(16, (short) (10 * 16));

    protected final FunnyFiFo<File, Object> fileDataCache = new FunnyFiFo<File, Object>(16, (short) (10 * 16));

    protected ImageCache() {
        super();
    }

    /** Gets round drawable from cache. */
    public Drawable getRoundDrawable(final LetterDrawable.ShapeBuilder provider,
                                     final String input,
                                     final int size) {
        // The shape name is passed into the key so that round and round-rect drawables for the
        // same input and size are kept apart, as far as getKey uses it.
        final int key = provider.getKey(input, size, "Round");
        Drawable result = drawables.get(key);
        if (result != null) {
            return result;
        }
        result = provider.buildRound(input,
                size,
                Locale.getDefault());
        drawables.put(key, result);
        return result;
    }

    @Override
    public void trimAll() {
        // A level above TRIM_MEMORY_UI_HIDDEN makes trimMemory clear every store before the base
        // trim runs.
        this.trimMemory(BaseApplication.TRIM_MEMORY_UI_HIDDEN * 2);
        super.trimAll();
    }

    @Override
    public void trimMemory(final int level) {
        // Above TRIM_MEMORY_UI_HIDDEN the resource values and file caches are cleared too; at
        // exactly that level only the int-keyed cache and the drawables are cleared, so
        // CachedResources values survive.
        if (level > BaseApplication.TRIM_MEMORY_UI_HIDDEN) {
            this.objects.clear();
            fileCache.clear();
            fileDataCache.clear();
        }
        intKeyedCache.clear();
        drawables.clear();
        super.trimMemory(level);
    }

    /** Gets rounded rectangular drawable from cache. */
    public Drawable buildRoundRect(final String letter,
                                   final int size,
                                   final int roundness) {
        // For letter A, size 48 and roundness 8, the key is the hash of ARoundRect488.
        final int key = new StringBuilder(letter)
                .append("RoundRect")
                .append(size)
                .append(roundness)
                .toString().hashCode();
        Drawable result = drawables.get(key);
        if (result != null) {
            return result;
        }
        // The drawable is built with a builder configured for the given roundness, so the key must
        // include roundness to keep different roundness values apart.
        result = LetterDrawable.builder()
                .beginConfig()
                .roundness(roundness)
                .applyStyle()
                .endConfig()
                .buildRoundRect(letter,
                        size,
                        10,
                        Locale.getDefault());
        drawables.put(key, result);
        return result;
    }

    /** Gets rounded rectangular drawable from cache. */
    public Drawable getRoundRectDrawable(final LetterDrawable.ShapeBuilder provider,
                                         final String input,
                                         final int size) {
        final int key = provider.getKey(input, size, "RoundRect");
        Drawable result = drawables.get(key);
        if (result != null) {
            return result;
        }
        result = provider.buildRoundRect(input,
                size,
                10,
                Locale.getDefault());
        drawables.put(key, result);
        return result;
    }
}
