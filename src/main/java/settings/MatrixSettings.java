/*
 * Wraps the default shared preferences of the localized app context under fixed keys. Order and
 * sort mode must describe one choice. setSortIndex writes the sort index, order and sort mode in
 * one edit, and applyMenuSelection writes the checked item, order and sort mode in one edit.
 * Writes use apply, which updates the in-memory preferences at once and saves to disk in the
 * background.
 */
package settings;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.appui.eenergy.EMatrixOrder;
import org.aldedex.energy.appui.eenergy.EMatrixPreview;
import org.aldedex.energy.appui.eenergy.MyEventOby;

/**
 * Order, sort, filter and preview of the event matrix. Every change is stored at once, so a new
 * instance reads back what the dialogs and menus set.
 */
public class MatrixSettings {
    private static final String SORT_INDEX = "matrix_sort_index";
    private static final String FILTER_INDEX = "matrix_filter_index";
    private static final String ORDER = "matrix_order";
    private static final String SORT_MODE = "matrix_sort_mode";
    private static final String PREVIEW = "matrix_preview";
    private static final String CHECKED_ITEM = "matrix_checked_item";
    private static final String MONTH_OFFSET = "matrix_month_offset";

    /**
     * Each instance fetches the preferences again, but all instances read and write the same
     * default preferences.
     */
    protected final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(ArcanaApp.getLocalizedContext());

    /** Sort dialog choice: 0 orders by action number, k orders by the axis of MyEventOby k - 1. */
    public int getSortIndex() {
        return preferences.getInt(SORT_INDEX, 0);
    }

    public void setSortIndex(final int index) {
        // Index 0 stores order Action and mode 0. Index 2 stores order Index and the axisTypeId of
        // MyEventOby.values()[1]. An index beyond the number of MyEventOby values throws.
        final boolean byAction = index == 0;
        preferences.edit()
                .putInt(SORT_INDEX, index)
                .putString(ORDER, (byAction ? EMatrixOrder.Action : EMatrixOrder.Index).name())
                .putInt(SORT_MODE, byAction ? 0 : MyEventOby.values()[index - 1].axisTypeId)
                .apply();
    }

    /** Filter dialog choice: 0 shows all events, 1 those of the shown month only. */
    public int getFilterIndex() {
        return preferences.getInt(FILTER_INDEX, 0);
    }

    public void setFilterIndex(final int index) {
        preferences.edit().putInt(FILTER_INDEX, index).apply();
    }

    /** Stores an order menu choice: the order, its axis index and the item to show checked. */
    public void applyMenuSelection(final int itemId, final EMatrixOrder order, final int sortMode) {
        preferences.edit()
                .putInt(CHECKED_ITEM, itemId)
                .putString(ORDER, order.name())
                .putInt(SORT_MODE, sortMode)
                .apply();
    }

    public EMatrixOrder getOrder() {
        // Stored by name and defaulting to Action; valueOf throws if the stored name matches no
        // constant.
        return EMatrixOrder.valueOf(preferences.getString(ORDER, EMatrixOrder.Action.name()));
    }

    /** Index of the axis, in the EventEnergy list, that the Index order sorts by. */
    public int getSortMode() {
        return preferences.getInt(SORT_MODE, 0);
    }

    public EMatrixPreview getPreview() {
        // Defaults to EnPv5 until setPreview stores another preview.
        return EMatrixPreview.valueOf(preferences.getString(PREVIEW, EMatrixPreview.EnPv5.name()));
    }

    public void setPreview(final EMatrixPreview preview) {
        preferences.edit().putString(PREVIEW, preview.name()).apply();
    }

    /** The order menu item to show checked, -1 for none. */
    public int getCheckedMenuItemId() {
        return preferences.getInt(CHECKED_ITEM, -1);
    }

    /** Months between the shown month and this one. */
    public int getMonthOffset() {
        // EventSorter adds this to the current month, so negative values show past months and 0
        // shows the current month.
        return preferences.getInt(MONTH_OFFSET, 0);
    }

    public void setMonthOffset(final int offset) {
        preferences.edit().putInt(MONTH_OFFSET, offset).apply();
    }

    /** The extended preview shows more icons, so its event image is the small one. */
    public boolean useSmallIcons() {
        return getPreview() == EMatrixPreview.EnPv9;
    }
}
