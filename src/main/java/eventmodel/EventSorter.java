/*
 * Works in place on a list of EventItem, relative to a shown month that is today's month moved by
 * the settings' month offset. prepareEvents must run first, because it builds the energies that
 * computeAges and both sorts read. Items whose energy is null are skipped by computeAges and sort
 * with a key of 0. Event dates are read as year, month and day at indexes 0, 1 and 2, with a
 * 1-based month.
 */
package eventmodel;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import org.aldedex.energy.matrix.EventEnergy;
import settings.MatrixSettings;

/** Prepares, filters and sorts the listed events. */
public final class EventSorter {
    /** Day-first date form of the list. */
    public static final String DATE_FORMAT = "%02d-%02d-%04d";

    /**
     * Builds each item's energy and keeps the items the filter lets through: with filter 1 only
     * events of the shown month. Items without a date keep no energy and are not filtered.
     */
    public static void prepareEvents(final List<EventItem> items, final MatrixSettings settings) {
        // Calendar months start at 0, so adding 1 matches the 1-based month stored in event dates:
        // a shown January gives 1.
        final int month = shownMonth(settings).get(Calendar.MONTH) + 1;
        final boolean shownMonthOnly = settings.getFilterIndex() == 1;
        // Walking backwards lets remove(i) drop an item without shifting the items still to be
        // visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            final EventItem item = items.get(i);
            item.energy = EventEnergy.buildEnergy(item.event.getDate(), DATE_FORMAT);
            if (item.energy != null && shownMonthOnly && item.event.getDate()[1] != month) {
                items.remove(i);
            }
        }
    }

    /** Sets each age to the one reached on this day of the shown month. */
    public static void computeAges(final List<EventItem> items, final MatrixSettings settings) {
        final Calendar shown = shownMonth(settings);
        for (final EventItem item : items) {
            if (item.energy != null) {
                final int[] date = item.event.getDate();
                // The age drops by one before the anniversary. For a shown day 10 of month 3 and a
                // date of day 15 of month 3, the anniversary has not passed, so the age is shown
                // year - date[0] - 1.
                item.energy.setAge(shown.get(Calendar.YEAR) - date[0] - (passed(date, shown) ? 0 : 1));
            }
        }
    }

    /** By action number, lowest first. */
    public static void sortAscending(final List<EventItem> items) {
        // List.sort is stable, so items with equal keys, including all items without energy, keep
        // their prepared order.
        items.sort(Comparator.comparingInt(item -> item.energy == null ? 0 : item.energy.getActionNumber()));
    }

    /** By the first arcana of axis mode, lowest first. */
    public static void sortByMode(final List<EventItem> items, final int mode) {
        // mode indexes the energy's axis list, and getArcana(0) takes that axis's first arcana.
        // mode must be a valid index for every item that has energy.
        items.sort(Comparator.comparingInt(item -> item.energy == null ? 0
                : item.energy.getEnergy().get(mode).getArcana(0)));
    }

    private static Calendar shownMonth(final MatrixSettings settings) {
        final Calendar shown = Calendar.getInstance();
        // Calendar.add also rolls the year: an offset of -2 in January shows November of the
        // previous year.
        shown.add(Calendar.MONTH, settings.getMonthOffset());
        return shown;
    }

    /** Whether the day is on or after the anniversary of date in its year. */
    private static boolean passed(final int[] date, final Calendar day) {
        final int month = day.get(Calendar.MONTH) + 1;
        // The anniversary day itself counts as passed: shown day 15 of month 3 against a date of
        // month 3, day 15 returns true.
        return month > date[1] || (month == date[1] && day.get(Calendar.DAY_OF_MONTH) >= date[2]);
    }
}
