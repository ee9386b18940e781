/*
 * Static helpers that act on a MatrixCallbacks host: single-choice sort and filter dialogs, a
 * menu-selection handler and month stepping all write into the host's MatrixSettings, then hand
 * the host its own current selected position back through setSelectedPosition. Each dialog's first
 * item is relabelled with the activate string, and closing the dialog goes through the same
 * position hand-back.
 */
package app.matrixview;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import settings.MatrixSettings;

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;
import org.aldedex.energy.appui.eenergy.EMatrixOrder;

import drawable.LetterDrawable;

public final class MatrixDialogs {
	public static Drawable createIconDrawable(MatrixCallbacks owner, int color) {
		String notice = ArcanaApp.getDataRepository().getString(R.string.notice_default);
		// Draws the default notice string in black over the colour, using the current locale.
		return LetterDrawable.builder().beginConfig().textColor(Color.BLACK).applyStyle().endConfig().buildRoundRect(notice, color, 10, Locale.getDefault());
	}

	public static boolean showSortDialog(MatrixCallbacks owner) {
		String[] items = ArcanaApp.getDataRepository().getStringArray(R.array.eEvents_Actions);
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
		// The checked item comes from a fresh MatrixSettings instance, while choices are written
		// to owner.getSortState().
		int sortIndex = new MatrixSettings().getSortIndex();
		// The first entry's label is replaced before the list is given to the dialog.
		items[0] = ArcanaApp.getDataRepository().getString(R.string.general_activate);
		builder.setTitle(R.string.general_sort);
		// Each tap only records the index; nothing is handed to the owner until the close button
		// is pressed.
		builder.setSingleChoiceItems(items, sortIndex, (dialog, which) -> applyOrderSelection(owner, dialog, which));
		builder.setPositiveButton(ArcanaApp.getDataRepository().getString(R.string.button_close), (dialog, which) -> dismissAfterOrder(owner, dialog, which));
		builder.create().show();
		return true;
	}

	public static boolean showFilterDialog(MatrixCallbacks owner) {
		String[] items = ArcanaApp.getDataRepository().getStringArray(R.array.eEvents_Filter);
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
		int filterIndex = new MatrixSettings().getFilterIndex();
		items[0] = ArcanaApp.getDataRepository().getString(R.string.general_activate);
		builder.setTitle(R.string.events_filter_type);
		builder.setSingleChoiceItems(items, filterIndex, (dialog, which) -> applyFilterSelection(owner, dialog, which));
		builder.setPositiveButton(ArcanaApp.getDataRepository().getString(R.string.button_close), (dialog, which) -> dismissAfterFilter(owner, dialog, which));
		builder.create().show();
		return true;
	}

	public static boolean onMenuItemSelected(MatrixCallbacks owner, MenuItem item, EMatrixOrder mode, int selectedPosition) {
		// The setting is applied before the check mark flips, e.g. a checked item becomes
		// unchecked after its selection is applied.
		owner.getSortState().applyMenuSelection(item.getItemId(), mode, selectedPosition);
		item.setChecked(!item.isChecked());
		owner.setSelectedPosition(owner.getSelectedPosition());
		return true;
	}

	/** Shows the month before the shown one and reloads the owner. */
	public static boolean goPreviousMonth(MatrixCallbacks owner) {
		return shiftMonth(owner, -1);
	}

	/** Shows the month after the shown one and reloads the owner. */
	public static boolean goNextMonth(MatrixCallbacks owner) {
		return shiftMonth(owner, 1);
	}

	private static boolean shiftMonth(MatrixCallbacks owner, int months) {
		MatrixSettings settings = owner.getSortState();
		// The offset accumulates, e.g. from 0 two previous steps give -2 and a next step then
		// gives -1.
		settings.setMonthOffset(settings.getMonthOffset() + months);
		owner.setSelectedPosition(owner.getSelectedPosition());
		return true;
	}

	public static void applyOrderSelection(MatrixCallbacks owner, DialogInterface dialog, int which) {
		owner.getSortState().setSortIndex(which);
	}

	public static void dismissAfterOrder(MatrixCallbacks owner, DialogInterface dialog, int which) {
		// The current position is passed back unchanged before the dialog closes, so the owner's
		// setter runs after the choices made.
		owner.setSelectedPosition(owner.getSelectedPosition());
		dialog.dismiss();
	}

	public static void applyFilterSelection(MatrixCallbacks owner, DialogInterface dialog, int which) {
		owner.getSortState().setFilterIndex(which);
	}

	public static void dismissAfterFilter(MatrixCallbacks owner, DialogInterface dialog, int which) {
		owner.setSelectedPosition(owner.getSelectedPosition());
		dialog.dismiss();
	}
}
