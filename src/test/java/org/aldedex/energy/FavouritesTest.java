/*
 * Checks the favourites screen against its four bundled entries: the row count, the order under
 * each sort, the month filter and the dialog a long press opens. Rows are read from the
 * RecyclerView, and the menu actions go through the activity's options menu or a list dialog.
 * Moving to the next month and back restores the offset, so the later steps work on the current
 * month.
 */
package org.aldedex.energy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;
import java.util.stream.IntStream;
import androidx.recyclerview.widget.RecyclerView;

import org.aldedex.energy.appui.MainAppActivity;
import org.aldedex.energy.appui.matrixfav.MatrixFavFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The favourites read from the two bundled CSV files. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private RecyclerView list;

    /**
     * Measures and lays out the list before looking up the holder, because
     * findViewHolderForAdapterPosition returns null for rows that were never laid out.
     */
    private String nameAt(final int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView
                .<TextView>findViewById(R.id.tv_event_Name).getText().toString();
    }

    /**
     * Clicks the menu item, selects entry which in the dialog's list and confirms with the
     * positive button. The entry is chosen by position, so a change in the order of the dialog's
     * options changes what these calls select.
     */
    private void chooseInDialog(final MainAppActivity activity, final int menuItem, final int which) {
        shadowOf(activity).clickMenuItem(menuItem);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    @Test
    public void favouritesAreListedSwitchedSortedFilteredAndShown() {
        final MainAppActivity activity = AppRun.start();
        list = ((MatrixFavFragment) AppRun.open(activity, R.id.nav_calendar)).getRecyclerView();
        assertEquals(4, list.getAdapter().getItemCount());
        // by action number: Albert Einstein (3) comes first
        assertEquals("Albert Einstein", nameAt(0));

        // The next month changes which entry comes first but keeps all four rows, so moving months
        // reorders the list and does not filter it.
        shadowOf(activity).clickMenuItem(R.id.menu_nextMonth);
        AppRun.idle();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Wolfgang Amadeus Mozart", nameAt(0));
        // Going back to the previous month restores the offset, so the sort and filter checks
        // below run against the current month.
        shadowOf(activity).clickMenuItem(R.id.menu_previousMonth);
        AppRun.idle();

        // sort dialog, "Day": Marie Curie (7) first
        chooseInDialog(activity, R.id.menu_sort_date, 4);
        assertEquals("Marie Curie", nameAt(0));
        // order menu, "Year": Albert Einstein (1879: 7) first
        shadowOf(activity).clickMenuItem(R.id.sortByIndex3);
        AppRun.idle();
        assertEquals("Albert Einstein", nameAt(0));

        // filter dialog, "Events of the shown month": this month's birthdays only
        chooseInDialog(activity, R.id.menu_filter_name, 1);
        // Calendar.MONTH counts from 0, hence the +1.
        final int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // The expected count is how many of the four birth months equal today's month. In March
        // the count is 1, and in May it is 0.
        final int born = (int) IntStream.of(3, 11, 4, 12).filter(m -> m == month).count();
        assertEquals(born, list.getAdapter().getItemCount());
        // The unfiltered view is restored before the long press, because the month filter may have
        // left no row at position 0.
        chooseInDialog(activity, R.id.menu_filter_name, 0);

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        final AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Albert Einstein", shown.<TextView>findViewById(androidx.appcompat.R.id.alertTitle).getText().toString());
        assertEquals("Physicist", shown.<TextView>findViewById(android.R.id.message).getText().toString());
    }
}
