/*
 * Runs the event list through the export and import menu actions, using a file in the app's cache
 * directory in place of a document the user picks. Both tests go through transfer, which answers
 * the document picker the same way for either direction. The first test checks that the file's
 * header and row count are right, that the fields come back equal and that a second import adds
 * nothing. The second test checks that an empty store, a bad row, a missing colour and an
 * unwritable path each give the expected toast or result.
 */
package org.aldedex.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.aldedex.energy.appui.MainAppActivity;
import org.aldedex.energy.events.IMyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import store.EventStore;

/** Export all events to a CSV document and import them again. */
@RunWith(RobolectricTestRunner.class)
public class CsvTest {
    private MainAppActivity activity;

    /**
     * Clicks the menu item, takes the intent the activity started for a result and answers it with
     * RESULT_OK and the file's URI. Export and import both use this path, so the code under test
     * sees the file exactly as it would see a picked document. AppRun.idle is called before
     * returning so the caller's assertions see the finished work.
     */
    private void transfer(final int menuItem, final File file) {
        shadowOf(activity).clickMenuItem(menuItem);
        final Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppRun.idle();
    }

    @Test
    public void exportThenImportRestoresTheEvents() throws Exception {
        activity = AppRun.start();
        final EventStore store = EventStore.getInstance();
        // The note holds a comma and double quotes, so the round trip shows that the CSV quoting
        // keeps them inside one field.
        final IMyEvent anna = store.createEvent("Anna", new int[]{1987, 5, 14}, "friend, \"Ann\"");
        anna.setColor(0xFF112233);
        anna.setUri("content://contacts/1");
        store.addEvent(anna);
        final IMyEvent boris = store.createEvent("Boris", new int[]{1990, 3, 9}, "colleague");
        boris.setColor(Color.BLUE);
        store.addEvent(boris);
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "events.csv");

        transfer(R.id.menu_export, file);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        final List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        assertEquals("\"SUBJECT\",\"LOCATION\",\"PRIVATE\",\"START DATE\",\"START TIME\",\"TIME ZONE\",\"END DATE\","
                + "\"END TIME\",\"CATEGORY\",\"GROUP\",\"COLOR\",\"IMAGE URI\",\"CONTENT URI\",\"ALL DAY EVENT\",\"DESCRIPTION\"", lines.get(0));
        // Three lines means the header plus one line per event, so the quoted comma and quotes did
        // not split a row.
        assertEquals(3, lines.size());

        // The store is emptied first, so every event found afterwards must have come from the
        // file.
        store.clearAll();
        transfer(R.id.menu_import, file);
        assertEquals(2, store.getEvents().size());
        final IMyEvent back = store.findByName("Anna");
        assertEquals(anna, back);
        assertEquals("friend, \"Ann\"", back.getText());
        assertEquals(0xFF112233, back.getColor());
        assertEquals("content://contacts/1", back.getUri());
        assertEquals(1987, back.getDate()[0]);

        // Importing the same file again leaves the count at 2, so rows that match existing events
        // are not added twice.
        transfer(R.id.menu_import, file);
        assertEquals(2, store.getEvents().size());
    }

    @Test
    public void aBadRowIsSkippedAndAnEmptyStoreExportsNothing() throws Exception {
        activity = AppRun.start();
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.csv");
        // With no events in the store, export reports "Failed" rather than writing a file with
        // only a header.
        transfer(R.id.menu_export, file);
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());

        // A header with only four columns, in its own order and unquoted, still imports, so
        // columns are matched by name. The middle row's month "x" makes its date unreadable, and
        // the import drops that row while keeping the other two.
        Files.write(file.toPath(), ("SUBJECT,START DATE,COLOR,DESCRIPTION\n"
                + "Anna,5/14/1987,,a\nBad,5/x/1987,,b\nBoris,3/9/1990,#FF0000,c\n").getBytes(StandardCharsets.UTF_8));
        transfer(R.id.menu_import, file);
        final EventStore store = EventStore.getInstance();
        assertEquals(2, store.getEvents().size());
        assertNotNull(store.findByName("Boris"));
        // An empty COLOR cell falls back to the app's resource colour, while "#FF0000" in the last
        // row is read as a colour value.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.aldedex_160_123_121),
                store.findByName("Anna").getColor());
        assertEquals("Done", ShadowToast.getTextOfLatestToast());

        // a document that can't be opened for writing
        transfer(R.id.menu_export, new File(file.getParentFile(), "missing/events.csv"));
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
    }
}
