/*
 * Drives ArcanaApp's onTrimMemory and onLowMemory and checks which caches survive each level: the
 * rounded-icon cache, the data repository's arrays, the component store and Glide's bitmap pool.
 * The trim levels are applied in rising order within one test, so each step checks the state left
 * by the one before. The last test logs through an AppLogger built over a component whose logging
 * is forced on, then reads the info and error files back. It also checks that the app's own logger
 * adds nothing to them.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import component.AppComponent;

/** Memory trims reach every registered component and Glide; the file log. */
@RunWith(RobolectricTestRunner.class)
public class MemoryAndLogTest {
    @Test
    public void trimsReachTheComponentsByLevel() {
        final ArcanaApp app = (ArcanaApp) RuntimeEnvironment.getApplication();
        // The array is kept so it can be compared by identity: the same instance means it was
        // served from a cache.
        final String[] cards = ArcanaApp.getDataRepository().getStringArray(R.array.cards);
        // The same arguments return the cached drawable, so identity shows whether that cache was
        // cleared.
        final android.graphics.drawable.Drawable icon = app.getImageCache().buildRoundRect("1", 0xFF00FF00, 4);
        app.getAppComponent().getStore().put("key", "value");

        // RUNNING_LOW leaves the icon cache in place.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertSame(icon, app.getImageCache().buildRoundRect("1", 0xFF00FF00, 4));
        // UI_HIDDEN drops the icon cache but keeps the repository arrays and the store's one
        // entry, as the next three checks show.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertNotSame(icon, app.getImageCache().buildRoundRect("1", 0xFF00FF00, 4));
        assertSame(cards, ArcanaApp.getDataRepository().getStringArray(R.array.cards));
        assertEquals(1, app.getAppComponent().getStore().size());

        // BACKGROUND is the level that also clears the repository and the component store.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertNotSame(cards, ArcanaApp.getDataRepository().getStringArray(R.array.cards));
        assertTrue(app.getAppComponent().getStore().isEmpty());
    }

    @Test
    public void lowMemoryEmptiesTheCachesAndGlide() {
        final ArcanaApp app = (ArcanaApp) RuntimeEnvironment.getApplication();
        final BitmapPool pool = Glide.get(app).getBitmapPool();
        final Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A pool with a zero maximum would refuse the bitmap, and the last check would then prove
        // nothing.
        assertTrue(pool.getMaxSize() > 0);
        pool.put(bitmap);
        app.getAppComponent().getStore().put("key", "value");
        app.onLowMemory();
        assertTrue(app.getAppComponent().getStore().isEmpty());
        // After onLowMemory the pool no longer hands back the bitmap that was put in.
        assertNotSame(bitmap, pool.get(8, 8, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void theFileLogWritesInfoAndErrorLinesWhenEnabled() throws Exception {
        final ArcanaApp app = (ArcanaApp) RuntimeEnvironment.getApplication();
        // An anonymous subclass turns logging on for this logger only, and leaves the app's own
        // component unchanged.
        final AppConfig config = new AppComponent(app, app.getResourceCache()) {
            @Override
            public boolean isLoggingEnabled() {
                return true;
            }
        };
        final AppLogger logger = new AppLogger(config);
        logger.logInfo(this, "started");
        // A null source is accepted, and the error line then carries "arcana" in its place, as
        // checked below.
        logger.logError(null, new IllegalStateException("broken"));
        final String info = new String(Files.readAllBytes(new File(config.getLogsDirectory(), "info.log").toPath()), StandardCharsets.UTF_8);
        // Each entry starts with a newline, then the time as hh:mm:ss, the caller's simple class
        // name with its hash in hex, and the message, joined by " - ".
        assertTrue(info.matches("\n\\d\\d:\\d\\d:\\d\\d - MemoryAndLogTest@[0-9a-f]+ - started"));
        final String error = new String(Files.readAllBytes(new File(config.getLogsDirectory(), "error.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(error.endsWith(" - arcana - broken"));

        // the app's own logger is off: nothing is written
        app.getLogger().logInfo(this, "not written");
        // The same info.log is read again to show that the app's logger appended nothing to it.
        assertFalse(new String(Files.readAllBytes(new File(config.getLogsDirectory(), "info.log").toPath()), StandardCharsets.UTF_8).contains("not written"));
    }
}
