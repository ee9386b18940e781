/*
 * Exercises library classes through their public calls: the JSON symbol tables, IntRangeIterator,
 * UnsafeInstantiator, WrappedResource, Glide's ImageHeaderParsers, DialogOutsideTouchListener,
 * DateTimeUtils, HashHelper and EDocType. The nested classes exist only to feed these tests.
 * Built's constructor sets a field, so a zero value shows the constructor never ran. In the header
 * test SkippingParser moves the stream and answers nothing, so a right answer from FirstByteParser
 * after it shows that each parser gets the stream from its start. The tests share no state.
 */
package app.objects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParsers;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.fasterxml.jackson.core.JsonFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.NoSuchElementException;

import org.aldedex.support.doc.EDocType;
import org.aldedex.support.funny.HashHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.json.symbols.CharSymbolTable;
import app.json.symbols.QuadSymbolTable;
import datetime.DateTimeUtils;
import dialog.DialogOutsideTouchListener;
import ranges.IntRangeIterator;
import resource.WrappedResource;

/** The library classes kept in the build, through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    static final class Built {
        final int value;

        Built() {
            // UnsafeInstantiator must leave this at the int default of 0 instead of 7.
            value = 7;
        }
    }

    /** Answers from the first byte of the stream: 'A' is a JPEG rotated 90 degrees (6). */
    static class FirstByteParser implements ImageHeaderParser {
        @Override
        public ImageType getType(InputStream is) throws java.io.IOException {
            // Reading consumes the first byte, and an empty stream reads -1, which gives UNKNOWN.
            return is.read() == 'A' ? ImageType.JPEG : ImageType.UNKNOWN;
        }

        @Override
        public ImageType getType(ByteBuffer bb) {
            // The absolute get(0) leaves the buffer's position unchanged.
            return bb.get(0) == 'A' ? ImageType.PNG : ImageType.UNKNOWN;
        }

        @Override
        public int getOrientation(InputStream is, ArrayPool pool) throws java.io.IOException {
            // This follows the same first-byte rule as getType, and -1 means no orientation is
            // known.
            return is.read() == 'A' ? 6 : -1;
        }

        @Override
        public int getOrientation(ByteBuffer bb, ArrayPool pool) {
            // Always -1, whatever the buffer holds.
            return -1;
        }
    }

    /** Reads past the start and knows nothing. */
    static final class SkippingParser extends FirstByteParser {
        @Override
        public ImageType getType(InputStream is) throws java.io.IOException {
            // Skipping two bytes moves the shared stream, so the next parser answers correctly
            // only if the stream is rewound between parsers.
            is.skip(2);
            return ImageType.UNKNOWN;
        }

        @Override
        public int getOrientation(InputStream is, ArrayPool pool) throws java.io.IOException {
            // Same skip for orientation, so the rewind is checked on this path too.
            is.skip(2);
            return -1;
        }
    }

    @Test
    public void symbolTableChildrenShareTheRootAndMergeOnlyChanges() {
        final CharSymbolTable chars = CharSymbolTable.createDefault();
        final CharSymbolTable charChild = chars.createChild(JsonFactory.Feature.collectDefaults());
        // A child shares its parent's hash seed, so names hashed in either table land in the same
        // slots.
        assertEquals(chars.getHashSeed(), charChild.getHashSeed());
        // A child with nothing added is not dirty, and merging it leaves it clean.
        assertFalse(charChild.isDirty());
        charChild.mergeIntoParent();
        assertFalse(charChild.isDirty());

        final QuadSymbolTable quads = QuadSymbolTable.createDefault();
        final QuadSymbolTable quadChild = quads.createChild(JsonFactory.Feature.collectDefaults());
        assertFalse(quadChild.isDirty());
        // A fresh child starts with its parent's primary count.
        assertEquals(quads.countPrimary(), quadChild.countPrimary());
        quadChild.mergeIntoParent();
        // The counts can't be negative, so a sum of 0 means every count is 0: merging an unchanged
        // child added nothing to the root.
        assertEquals(0, quads.countPrimary() + quads.countSecondary() + quads.countTertiary() + quads.countTotal());
    }

    @Test
    public void intRangeIteratorStepsToTheLastValue() {
        // Start 1, end 7, step 3 yields 1, 4, 7: the end is included because 7 is reached exactly.
        final IntRangeIterator range = new IntRangeIterator(1, 7, 3);
        final int[] values = new int[3];
        for (int i = 0; i < 3; i++) {
            values[i] = range.nextInt();
        }
        assertArrayEquals(new int[]{1, 4, 7}, values);
        // After 7 the next value would be 10, which is past the end.
        assertFalse(range.hasNext());
        // A start above the end with a positive step gives an empty range from the start.
        final IntRangeIterator empty = new IntRangeIterator(5, 1, 1);
        assertFalse(empty.hasNext());
        try {
            // An exhausted range throws NoSuchElementException rather than returning a value.
            empty.nextInt();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void unsafeInstantiatorSkipsTheConstructor() {
        // An instance is made, but value is 0, not 7, because the constructor was skipped.
        assertEquals(0, new UnsafeInstantiator<>(Built.class).newInstance().value);
    }

    @Test
    public void wrappedResourceHoldsOneObjectAndRefusesNull() {
        final WrappedResource<String> resource = new WrappedResource<>("data");
        assertSame("data", resource.get());
        // The class matches the held object's class, since the constructor is given nothing else.
        assertEquals(String.class, resource.getResourceClass());
        // Size is 1 for any single object, even though "data" has four characters.
        assertEquals(1, resource.getSize());
        try {
            new WrappedResource<String>(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void headerParsersAnswerInOrderFromARewoundStream() throws Exception {
        final LruArrayPool pool = new LruArrayPool();
        final java.util.List<ImageHeaderParser> parsers = Arrays.asList(new SkippingParser(), new FirstByteParser());
        // SkippingParser reads two bytes and answers -1. The stream is then reset, so
        // FirstByteParser reads 'A' and answers 6.
        assertEquals(6, ImageHeaderParsers.getOrientation(parsers, new ByteArrayInputStream(new byte[]{'A', 'B', 'C'}), pool));
        // With 'B' first, neither parser knows the orientation, so the result is -1.
        assertEquals(-1, ImageHeaderParsers.getOrientation(parsers, new ByteArrayInputStream(new byte[]{'B'}), pool));
        // A null stream gives -1 rather than an exception.
        assertEquals(-1, ImageHeaderParsers.getOrientation(parsers, (InputStream) null, pool));
        // The type lookup takes the same path: the second parser still sees 'A' after the first
        // skipped two bytes.
        assertEquals(ImageHeaderParser.ImageType.JPEG, ImageHeaderParsers.getType(parsers, new ByteArrayInputStream(new byte[]{'A', 'B'}), pool));
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ImageHeaderParsers.getType(parsers, (InputStream) null, pool));
        // SkippingParser inherits the buffer overload, so the first parser already answers PNG for
        // 'A'.
        assertEquals(ImageHeaderParser.ImageType.PNG, ImageHeaderParsers.getType(parsers, ByteBuffer.wrap(new byte[]{'A'})));
    }

    @Test
    public void dialogListenerPassesInsideTouchesAndTurnsOutsideOnesIntoOutsideTouches() {
        final Dialog dialog = new Dialog(Robolectric.setupActivity(android.app.Activity.class));
        final FrameLayout root = new FrameLayout(dialog.getContext());
        final View content = new View(dialog.getContext());
        content.setId(android.R.id.content);
        root.addView(content);
        root.layout(0, 0, 500, 500);
        // The content covers 100,100 to 200,200 inside a 500 by 500 root.
        content.layout(100, 100, 200, 200);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final DialogOutsideTouchListener listener = new DialogOutsideTouchListener(dialog, new Rect(10, 10, 0, 0));
        final long now = SystemClock.uptimeMillis();
        // Point 150,150 falls inside the content, so the touch is passed on with false and the
        // dialog stays open.
        assertFalse(listener.onTouch(root, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 150, 0)));
        assertTrue(dialog.isShowing());
        // Point 400,400 is outside the content, so the listener takes the touch and, with
        // cancel-on-outside set, the dialog closes.
        assertTrue(listener.onTouch(root, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 400, 0)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dateTimeUtilsFormatsEachPatternAndCountsAges() {
        // The fields are year, month, day, hour, minute, second, and the month is 1-based: 5
        // prints as 05.
        final int[] when = {1987, 5, 14, 9, 3, 7};
        // The pattern picks the field order: day, month, year here, and year first on the next
        // line.
        assertEquals("14-05-1987", DateTimeUtils.formatDateTime(when, "%02d-%02d-%04d").toString());
        assertEquals("1987-05-14", DateTimeUtils.formatDateTime(when, "%4d-%02d-%02d").toString());
        assertEquals("09:03", DateTimeUtils.formatDateTime(when, "%02d:%02d").toString());
        assertEquals("09:03:07", DateTimeUtils.formatDateTime(when, "%02d:%02d:%02d").toString());
        assertEquals("1987-05-14 09:03", DateTimeUtils.formatDateTime(when, "%4d-%02d-%02d %02d:%02d").toString());
        assertEquals("1987-05-14 09:03:07", DateTimeUtils.formatDateTime(when, "%4d-%02d-%02d %02d:%02d:%02d").toString());
        // An unknown pattern falls back to the date with hours and minutes.
        assertEquals("1987-05-14 09:03", DateTimeUtils.formatDateTime(when, "other").toString());
        try {
            // Two fields can't fill a pattern that needs three, so IllegalArgumentException is
            // thrown.
            DateTimeUtils.formatDateTime(new int[]{1987, 5}, "%4d-%02d-%02d");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        final java.util.Calendar today = java.util.Calendar.getInstance();
        final int year = today.get(java.util.Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added to match the 1-based months that
        // DateTimeUtils takes.
        final int month = today.get(java.util.Calendar.MONTH) + 1;
        final int day = today.get(java.util.Calendar.DAY_OF_MONTH);
        // A birthday exactly 30 years ago today has been reached, which gives 30.
        assertEquals(30, DateTimeUtils.ageInYears(new int[]{year - 30, month, day}));
        // A birthday later this year hasn't been reached yet, so the age is one less, 29.
        assertEquals(29, DateTimeUtils.ageInYears(new int[]{year - 30, month == 12 ? 12 : month + 1, month == 12 ? 31 : 1}));
        // A month of 13 and a day of 40 give 0 rather than an exception.
        assertEquals(0, DateTimeUtils.ageInYears(new int[]{1987, 13, 40}));
    }

    @Test
    public void hashHelperAndDocTypes() {
        final String hash = HashHelper.hash("Anna1987514");
        // The result is sixteen uppercase hex digits, and the same input always gives the same
        // hash.
        assertTrue(hash.matches("[0-9A-F]{16}"));
        assertEquals(hash, HashHelper.hash("Anna1987514"));
        // Null input hashes without throwing and gives the same value on each call.
        assertEquals(HashHelper.hash(null), HashHelper.hash(null));
        // valueOf maps a code to its constant: 0 gives ANY and an unknown code gives null.
        assertEquals(EDocType.PDF, EDocType.valueOf(111));
        assertEquals(EDocType.ANY, EDocType.valueOf(0));
        assertNull(EDocType.valueOf(1));
        assertEquals(".csv", EDocType.CSV.getFileExt());
    }
}
