/*
 * Robolectric tests that pin the observable rules of the event model: the energy computed from a
 * birth date, event equality, ordering and CSV conversion, CSV reading and writing, the persistent
 * event store and the month filter and sorter. Each test builds its inputs directly and asserts on
 * exact values. The store test works on the shared instance returned by EventStore.getInstance and
 * its events.dat file in the app's files directory, so it leaves the store empty when it passes.
 */
package org.aldedex.energy.matrix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.appui.eenergy.EMatrixOrder;
import org.aldedex.energy.events.MyEventEntity;
import org.aldedex.support.event.csvcal.CsvCalEventEntity;
import org.aldedex.support.event.csvcal.CsvCalEventIo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eventmodel.EventItem;
import eventmodel.EventSorter;
import settings.MatrixSettings;
import store.EventStore;

/** Rules of the matrix, events, their CSV form, the store and the sorter. */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {
    /**
     * Collects arcana 0 of the first twelve energy entries into one array, so a whole matrix can
     * be compared in a single assertion; it requires getEnergy to hold at least twelve entries.
     */
    private static byte[] firstArcana(final EventEnergy energy) {
        final byte[] values = new byte[12];
        for (int i = 0; i < 12; i++) {
            values[i] = energy.getEnergy().get(i).getArcana(0);
        }
        return values;
    }

    @Test
    public void energyOfADate() {
        // The date is given as year, month, day, while the expected text "14-05-1987" shows the
        // format receives day, month, year.
        final EventEnergy energy = EventEnergy.buildEnergy(new int[]{1987, 5, 14}, "%02d-%02d-%04d");
        assertArrayEquals(new byte[]{14, 5, 7, 8, 12, 15, 22, 19, 7, 14, 21, 8}, firstArcana(energy));
        assertEquals(7, energy.getActionNumber());
        assertEquals("14-05-1987", energy.getFormattedDate());
        // the fourth arcana holds the action number, the destinies keep none
        assertEquals(7, energy.getEnergy().get(0).getArcana(3));
        assertEquals(0, energy.getEnergy().get(8).getArcana(3));
        // An empty or null date gives null rather than an exception.
        assertNull(EventEnergy.buildEnergy(new int[0], "%02d-%02d-%04d"));
        assertNull(EventEnergy.buildEnergy(null, "%02d-%02d-%04d"));
        // 22 is kept as it is, 29 reduces to 11 and 1987 reduces to 7, the same 7 that appears
        // third in the matrix above.
        assertEquals(22, AxisCenter.calcArcana((short) 22));
        assertEquals(11, AxisCenter.calcArcana((short) 29));
        assertEquals(7, AxisCenter.calcArcana((short) 1987));
    }

    @Test
    public void eventsAreEqualByNameAndDateAndOrderedByName() {
        // Equality ignores the free text, so anna and same are equal and must also share a hash
        // code.
        final MyEventEntity anna = new MyEventEntity("Anna", new int[]{1987, 5, 14}, "a");
        final MyEventEntity same = new MyEventEntity("Anna", new int[]{1987, 5, 14}, "other text");
        final MyEventEntity later = new MyEventEntity("anna", new int[]{1990, 5, 14}, "a");
        assertEquals(anna, same);
        assertEquals(anna.hashCode(), same.hashCode());
        assertNotEquals(anna, later);
        // 1 and 12 are not 11 and 2
        assertNotEquals(new MyEventEntity("Anna", new int[]{2000, 1, 12}, ""), new MyEventEntity("Anna", new int[]{2000, 11, 2}, ""));
        // "Anna" and "anna" compare as 0 despite different years, so ordering uses the name alone
        // and ignores case.
        assertEquals(0, anna.compareTo(later));
        assertTrue(anna.compareTo(new MyEventEntity("Boris", new int[]{1, 1, 1}, "")) < 0);

        // The color is written as '#' plus eight upper-case hex digits and must read back to the
        // same int.
        anna.setColor(0xFF112233);
        final CsvCalEventEntity row = anna.toCsvEntity();
        assertEquals("#FF112233", row.getColor());
        // The CSV start date is month/day/year without zero padding.
        assertEquals("5/14/1987", row.getStartDate());
        assertTrue(row.isAllDayEvent());
        final MyEventEntity back = MyEventEntity.createEvent(row);
        assertEquals(anna, back);
        assertEquals(0xFF112233, back.getColor());
    }

    @Test
    public void csvDatesTimesAndColumnOrder() throws Exception {
        final CsvCalEventEntity entity = new CsvCalEventEntity();
        // The array is year, month, day, hour, minute; the time is written as "21:5" with no
        // padding.
        entity.setStartDatetime(new int[]{1987, 3, 9, 21, 5});
        assertEquals("3/9/1987", entity.getStartDate());
        assertEquals("21:5", entity.getStartTime());
        assertArrayEquals(new int[]{1987, 3, 9}, entity.parseStartDate());
        assertArrayEquals(new int[]{21, 5}, entity.parseStartTime());
        // A date with only two parts parses to null instead of failing.
        entity.setEndDate("3/9");
        assertNull(entity.parseEndDate());
        // A trailing "PM" is dropped, not turned into 24-hour time, so "9:30 PM" gives 9 and 30.
        entity.setEndTime("9:30 PM");
        assertArrayEquals(new int[]{9, 30}, entity.parseEndTime());
        entity.setSubject("Anna");
        entity.setLocation("Kyiv");
        // A comma and quotes in a field check that quoting survives the write and read round trip.
        entity.setDescription("line, \"quoted\"");
        entity.setCategory(4);
        entity.setPrivateEvent(true);

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        CsvCalEventIo.writeCsv(Collections.singletonList(entity), out);
        final List<CsvCalEventEntity> read = CsvCalEventIo.readCsv(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(1, read.size());
        // a field left unset is read back empty
        final String[] written = Arrays.stream(entity.toArray()).map(v -> v == null ? "" : v).toArray(String[]::new);
        assertArrayEquals(written, read.get(0).toArray());

        // a row whose date can't be read keeps its text; reading it is what fails
        final List<CsvCalEventEntity> rows = CsvCalEventIo.readCsv(new StringReader("SUBJECT,START DATE\nA,x/1/2000\nB,1/2/2000\n"));
        assertEquals(2, rows.size());
        try {
            rows.get(0).parseStartDate();
            throw new AssertionError("read a bad date");
        } catch (NumberFormatException expected) {
        }
        assertArrayEquals(new int[]{2000, 1, 2}, rows.get(1).parseStartDate());
    }

    @Test
    public void storeAddsOnceDeletesByNameAndSurvivesABadFile() throws Exception {
        final EventStore store = EventStore.getInstance();
        assertTrue(store.addEvent(store.createEvent("Anna", new int[]{1987, 5, 14}, "")));
        // A second event with the same name and date is rejected even though its text differs.
        assertFalse(store.addEvent(store.createEvent("Anna", new int[]{1987, 5, 14}, "again")));
        assertFalse(store.deleteEvent("Boris"));
        final MyEventEntity edited = new MyEventEntity("Anna", new int[]{1987, 5, 14}, "edited");
        // Saving an equal event replaces the stored one; refresh reloads it, so the edited text
        // proves it was persisted.
        store.saveEvent(edited);
        store.refresh();
        assertEquals("edited", store.findByName("Anna").getText());
        assertTrue(store.deleteEvent("Anna"));
        store.refresh();
        assertTrue(store.getEvents().isEmpty());

        // A file that can't be read as events must leave the store empty after refresh instead of
        // throwing.
        Files.write(new File(ArcanaApp.getLocalizedContext().getFilesDir(), "events.dat").toPath(), "not events".getBytes(StandardCharsets.UTF_8));
        store.refresh();
        assertTrue(store.getEvents().isEmpty());
    }

    @Test
    public void sorterFiltersTheShownMonthAndCountsAgesThere() {
        final MatrixSettings settings = new MatrixSettings();
        final Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added; next wraps December to January, as 12 % 12
        // + 1 = 1.
        final int month = now.get(Calendar.MONTH) + 1;
        final int next = month % 12 + 1;
        final List<EventItem> items = new ArrayList<>();
        items.add(new EventItem(new MyEventEntity("Now", new int[]{2000, month, 1}, "")));
        items.add(new EventItem(new MyEventEntity("Next", new int[]{2000, next, 1}, "")));
        // An item with an empty date checks that filtering copes with a missing date.
        items.add(new EventItem(new MyEventEntity("", new int[0], "no event")));

        settings.setFilterIndex(1);
        settings.setMonthOffset(1);
        // prepareEvents changes the list in place; two of the three items remain, with "Next"
        // first.
        EventSorter.prepareEvents(items, settings);
        assertEquals(2, items.size());
        assertEquals("Next", items.get(0).event.getName());
        EventSorter.computeAges(items, settings);
        final Calendar shown = Calendar.getInstance();
        shown.add(Calendar.MONTH, 1);
        // The age counts from the shown month, now plus one, so in December the shown year is one
        // higher than the current one.
        assertEquals(shown.get(Calendar.YEAR) - 2000, items.get(0).energy.getAge());

        // the sort dialog's choices are the order menu's: 0 by action number, then the axes
        settings.setSortIndex(1);
        // Sort index 1 selects the Index order, which maps to sort mode 8.
        assertEquals(EMatrixOrder.Index, settings.getOrder());
        assertEquals(8, settings.getSortMode());
        settings.setSortIndex(0);
        // A fresh settings object defaults to ordering by action number.
        assertEquals(EMatrixOrder.Action, new MatrixSettings().getOrder());
    }
}
