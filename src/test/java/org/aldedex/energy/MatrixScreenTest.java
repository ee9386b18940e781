/*
 * Drives the home screen's event list through its dialogs and menu. Each test starts a fresh
 * activity in startOnHome and reads rows from the MatrixFragment's RecyclerView. Events are added
 * through the add dialog by typing a name and a date or by using the date and colour pickers. The
 * tests then check what the rows show, that invalid input keeps the dialog open, that long presses
 * edit or delete an event, and that the order, preview, month and clear actions change the list.
 * EventStore.getInstance is queried directly to see what was saved.
 */
package org.aldedex.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.larswerkman.holocolorpicker.ColorPicker;

import java.util.Calendar;

import org.aldedex.energy.appui.MainAppActivity;
import org.aldedex.energy.appui.matrix.MatrixFragment;
import org.aldedex.energy.events.IMyEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.matrixview.EventViewHolder;
import store.EventStore;

/** The saved events on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MatrixScreenTest {
    private MainAppActivity activity;
    private RecyclerView list;

    @Before
    public void startOnHome() {
        activity = AppRun.start();
        list = ((MatrixFragment) AppRun.shown(activity)).getRecyclerView();
    }

    /**
     * Shows the dialog a menu item opens, or whatever dialog was shown last if the item opens
     * none.
     */
    private Dialog menu(final int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        AppRun.idle();
        return ShadowDialog.getLatestDialog();
    }

    private void type(final Dialog dialog, final int id, final String text) {
        dialog.<EditText>findViewById(id).setText(text);
    }

    private void save(final Dialog dialog) {
        dialog.findViewById(R.id.btn_event_save).performClick();
        AppRun.idle();
    }

    /**
     * The layout pass is needed because findViewHolderForAdapterPosition finds only rows that have
     * been laid out.
     */
    private EventViewHolder row(final int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return (EventViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Typing the date as year-month-day without padding, for example "1987-5-14", is the same form
     * the date picker writes back.
     */
    private void addTyped(final String name, final String date) {
        final Dialog dialog = menu(R.id.menu_add_event);
        type(dialog, R.id.et_event_name, name);
        type(dialog, R.id.et_event_date, date);
        save(dialog);
    }

    @Test
    public void addedEventsAreListedWithDateAndArcanaAndKept() {
        addTyped("Anna", "1987-5-14");

        final Dialog second = menu(R.id.menu_add_event);
        type(second, R.id.et_event_name, "Boris");
        second.findViewById(R.id.btn_event_pick_date).performClick();
        final DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        final Calendar today = Calendar.getInstance();
        // The picker opens 25 years before today, on today's month and day.
        assertEquals(today.get(Calendar.YEAR) - 25, picker.getDatePicker().getYear());
        assertEquals(today.get(Calendar.MONTH), picker.getDatePicker().getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());
        // DatePicker months start at 0, so 2 is March; the field then shows "1990-3-9", with a
        // 1-based month and no padding.
        picker.updateDate(1990, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals("1990-3-9", second.<EditText>findViewById(R.id.et_event_date).getText().toString());
        second.findViewById(R.id.iv_event_color).performClick();
        final AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        colours.<ColorPicker>findViewById(R.id.color_picker).setColor(Color.RED);
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        save(second);
        // A valid save closes the dialog, unlike the invalid saves in the next test.
        assertFalse(second.isShowing());

        assertEquals(2, list.getAdapter().getItemCount());
        final IMyEvent boris = EventStore.getInstance().findByName("Boris");
        assertEquals(Color.RED, boris.getColor());
        // the default order is by action number: Anna (7) before Boris (8)
        final EventViewHolder anna = row(0);
        assertEquals("Anna", anna.itemView.<TextView>findViewById(R.id.tv_event_Name).getText().toString());
        // The row shows the date as day-month-year with two-digit padding, which differs from the
        // typed "1987-5-14".
        assertEquals("14-05-1987", anna.itemView.<TextView>findViewById(R.id.tvEventDate).getText().toString());
        assertNotNull(anna.itemView.<android.widget.ImageView>findViewById(R.id.iv_event_center).getDrawable());

        // The event must still be found after EventStore.refresh, so the assertion covers both the
        // saved event and the count.
        EventStore.getInstance().refresh();
        assertNotNull(EventStore.getInstance().findByName("Anna"));
        assertEquals(2, EventStore.getInstance().getEvents().size());
    }

    @Test
    public void invalidInputSavesNothingAndKeepsTheDialog() {
        // The first save has no name, the second a date missing its day and the third a month that
        // is not a number. Each one leaves the dialog open and the store empty.
        final Dialog dialog = menu(R.id.menu_add_event);
        type(dialog, R.id.et_event_date, "1987-5-14");
        save(dialog);
        assertTrue(dialog.isShowing());
        type(dialog, R.id.et_event_name, "Anna");
        type(dialog, R.id.et_event_date, "1987-5");
        save(dialog);
        assertTrue(dialog.isShowing());
        type(dialog, R.id.et_event_date, "1987-May-14");
        save(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(EventStore.getInstance().getEvents().isEmpty());
    }

    @Test
    public void longPressOnTheImageEditsTextAndColour() {
        addTyped("Anna", "1987-5-14");
        // A long press on the image opens the edit dialog with the name and date locked. It shows
        // the date padded as year-month-day.
        row(0).itemView.findViewById(R.id.iv_event_img).performLongClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.et_event_name).isEnabled());
        assertFalse(dialog.findViewById(R.id.et_event_date).isEnabled());
        assertEquals("1987-05-14", dialog.<EditText>findViewById(R.id.et_event_date).getText().toString());
        type(dialog, R.id.et_event_text, "edited");
        save(dialog);
        EventStore.getInstance().refresh();
        assertEquals("edited", EventStore.getInstance().findByName("Anna").getText());
        // The count stays 1, so saving an edit replaces the event and does not add a second one.
        assertEquals(1, EventStore.getInstance().getEvents().size());
    }

    @Test
    public void longPressOnTheRowDeletesAfterConfirming() {
        addTyped("Anna", "1987-5-14");
        // A long press on the row itself asks for confirmation, and only the positive button
        // removes the event.
        row(0).itemView.performLongClick();
        final AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertNull(EventStore.getInstance().findByName("Anna"));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void orderPreviewMonthsAndClearChangeTheList() {
        addTyped("Anna", "1987-5-14");
        addTyped("Boris", "1990-3-9");
        assertEquals("Anna", nameAt(0));
        // by day: 9 before 14; by year: 7 (1987) before 19 (1990)
        shadowOf(activity).clickMenuItem(R.id.sortByIndexDefault);
        AppRun.idle();
        assertEquals("Boris", nameAt(0));
        shadowOf(activity).clickMenuItem(R.id.sortByIndex3);
        AppRun.idle();
        assertEquals("Anna", nameAt(0));

        // The nine-item preview adds an extra image view, iv_event_extra, to each row.
        shadowOf(activity).clickMenuItem(R.id.previewNine);
        AppRun.idle();
        assertNotNull(row(0).itemView.findViewById(R.id.iv_event_extra));

        shadowOf(activity).clickMenuItem(R.id.menu_nextMonth);
        AppRun.idle();
        // A new MatrixSettings reads the stored month offset, so these checks show that the next
        // and previous month actions persist their step of one.
        assertEquals(1, new settings.MatrixSettings().getMonthOffset());
        shadowOf(activity).clickMenuItem(R.id.menu_previousMonth);
        AppRun.idle();
        assertEquals(0, new settings.MatrixSettings().getMonthOffset());

        final AlertDialog confirm = (AlertDialog) menu(R.id.menu_clear_all);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(EventStore.getInstance().getEvents().isEmpty());
    }

    /**
     * Reads the name text of the row at the given position after row lays the list out.
     */
    private String nameAt(final int position) {
        return row(position).itemView.<TextView>findViewById(R.id.tv_event_Name).getText().toString();
    }
}
