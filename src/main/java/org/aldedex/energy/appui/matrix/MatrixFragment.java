/*
 * Hosts the event matrix list and its options menu. Events are created and edited in a dialog with
 * a color and date picker. Other menu actions clear the store, page months, sort, switch the
 * preview, or run MatrixCsvTask on a document chosen in the system picker. Each write goes to the
 * EventStore singleton and then starts a background reload through a new MatrixAdapter with
 * getSelectedPosition(). matrixColor is shared state: the color picker writes it, opening an
 * existing event overwrites it, and reading the dialog copies it onto the saved event.
 */
package org.aldedex.energy.appui.matrix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.matrixview.MatrixAdapter;
import app.matrixview.MatrixCallbacks;
import app.matrixview.MatrixDialogs;

import datetime.DateTimeUtils;

import settings.MatrixSettings;

import store.EventStore;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;
import org.aldedex.energy.appui.eenergy.EMatrixOrder;
import org.aldedex.energy.appui.eenergy.EMatrixPreview;
import org.aldedex.energy.events.IMyEvent;
import org.aldedex.support.doc.EDocType;

public class MatrixFragment extends Fragment implements MatrixCallbacks
{
	/**
	 * Holds the preview choice and the checked menu item. getSortState returns it, so sorting and
	 * menu creation see the same object.
	 */
	protected final MatrixSettings previewSettings = new MatrixSettings();
	/**
	 * Color applied to the next saved event; the picker and the edit dialog both overwrite it.
	 */
	protected int matrixColor;
	/**
	 * Last result of reading the dialog; null when the input was rejected.
	 */
	protected IMyEvent editingEvent;
	protected EventStore eventStore;
	/**
	 * The open event dialog, kept so saveEvent can dismiss it after a successful save.
	 */
	protected AlertDialog dialog;

	protected RecyclerView recyclerView;


	/**
	 * The swatch starts at the current matrixColor, so an edited event shows its own color.
	 */
	private void bindColorButton(LayoutInflater inflater, View root)
	{
		final ImageView button = root.findViewById(R.id.iv_event_color);
		button.setImageDrawable(
			createColorDrawable(matrixColor));
		button.setOnClickListener(
			view -> showColorPicker(inflater, button, view));
	}

	/**
	 * The picked color is stored in matrixColor, which readEventFromView copies onto the event
	 * only when Save is pressed.
	 */
	@SuppressWarnings("deprecation")
	private void applyPickedColor(
		final ColorPicker picker, ImageView button,
		DialogInterface dialog, int which)
	{
		Drawable drawable =
			createColorDrawable(picker.getColor());
		matrixColor = picker.getColor();
		button.setImageDrawable(drawable);
	}

	private void showColorPicker(LayoutInflater inflater, ImageView button, View v)
	{
		View colorPickerView =
			inflater.inflate(R.layout.dialog_color_picker, null);
		final ColorPicker picker = colorPickerView.findViewById(R.id.color_picker);
		OpacityBar alphaBar = colorPickerView.findViewById(R.id.opacity_bar);
		SVBar svBar = colorPickerView.findViewById(R.id.sv_bar);
		picker.addOpacityBar(alphaBar);
		picker.addSVBar(svBar);

		// Both the old and the new center start at matrixColor, so the picker opens on the current
		// color. Only OK commits; cancelling leaves matrixColor as it was.
		picker.setOldCenterColor(matrixColor);
		picker.setColor(matrixColor);

		AlertDialog.Builder builder =
			new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.color_picker_title);
		builder.setView(colorPickerView);
		builder.setPositiveButton(
			android.R.string.ok,
			(dialog, which) ->
				applyPickedColor(picker, button, dialog, which));

		builder.create().show();
	}

	public Drawable createColorDrawable(final int selectedColor)
	{
		return MatrixDialogs.createIconDrawable(this, selectedColor);
	}

	/**
	 * Always null, so every reload this class requests gets a null position.
	 */
	@Override
	public Integer getSelectedPosition()
	{
		return null;
	}

	/**
	 * Builds a new MatrixAdapter bound to this fragment and asks it to reload with the given
	 * position.
	 */
	@Override
	public void setSelectedPosition(Integer position)
	{
		ArcanaApp.getAppLogger().logInfo(this, "load-matrix-in-background...");
		new MatrixAdapter(this).reloadInBackground(position);
	}

	@Override
	public MatrixSettings getSortState()
	{
		return this.previewSettings;
	}

	/**
	 * Delegates to MatrixDialogs with the order kind and a numeric code; handleMenuItem passes 0
	 * to 3, 8, 9 or 10.
	 */
	public boolean sortMatrix(MenuItem item, EMatrixOrder sortBy, int sortOrder)
	{
		return MatrixDialogs.onMenuItemSelected(this, item, sortBy, sortOrder);
	}

	/**
	 * Returns true at once so the menu item counts as handled, before the user answers.
	 */
	protected boolean showResetDialog()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(ArcanaApp.getDataRepository().getString(R.string.clear_all_question));
		builder.setTitle(ArcanaApp.getDataRepository().getString(R.string.clear_all_title));
		builder.setPositiveButton(
			ArcanaApp.getDataRepository().getString(R.string.button_yes),
			this::onClearConfirmed);
		builder.setNegativeButton(
			ArcanaApp.getDataRepository().getString(R.string.button_no),
			MatrixFragment::dismissDialog);
		builder.create().show();
		return true;
	}

	/**
	 * The store is cleared before the reload is requested, so the reload starts after the store is
	 * emptied.
	 */
	private void onClearConfirmed(DialogInterface dialog, int which)
	{
		eventStore.clearAll();
		new MatrixAdapter(this).reloadInBackground(getSelectedPosition());
		dialog.dismiss();
	}

	private static void dismissDialog(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	/**
	 * Ids are checked one by one; the first match handles the item, and any other id falls through
	 * to the base class.
	 */
	protected boolean handleMenuItem(MenuItem item, boolean addEvent)
	{
		int itemId = item.getItemId();

		if (itemId == R.id.menu_add_event)
		{
			// Passes the fragment's root view; onEventLongClick reads its context, so this needs
			// the view to exist.
			return onEventLongClick(getView(), null);
		}

		if (itemId == R.id.menu_previousMonth)
		{
			return goPreviousMonth();
		}

		if (itemId == R.id.menu_nextMonth)
		{
			return goNextMonth();
		}

		if (itemId == R.id.menu_import)
		{
			return importDocument();
		}

		if (itemId == R.id.menu_export)
		{
			return exportCsv();
		}

		if (itemId == R.id.orderByAction)
		{
			return sortMatrix(item, EMatrixOrder.Action, 0);
		}

		if (itemId == R.id.sortByIndexDefault)
		{
			return sortMatrix(item, EMatrixOrder.Index, 0);
		}

		if (itemId == R.id.sortByIndex2)
		{
			return sortMatrix(item, EMatrixOrder.Index, 1);
		}

		if (itemId == R.id.sortByIndex3)
		{
			return sortMatrix(item, EMatrixOrder.Index, 2);
		}

		if (itemId == R.id.sortByIndex4)
		{
			return sortMatrix(item, EMatrixOrder.Index, 3);
		}

		if (itemId == R.id.ascendIndex)
		{
			return sortMatrix(item, EMatrixOrder.Index, 8);
		}

		if (itemId == R.id.descendIndex)
		{
			return sortMatrix(item, EMatrixOrder.Index, 9);
		}

		if (itemId == R.id.toggleIndex)
		{
			return sortMatrix(item, EMatrixOrder.Index, 10);
		}

		if (itemId == R.id.menu_clear_all)
		{
			return showResetDialog();
		}

		if (itemId == R.id.previewNine)
		{
			// Both preview items update previewSettings and then request a reload with the null
			// position.
			previewSettings.setPreview(EMatrixPreview.EnPv9);
			setSelectedPosition(getSelectedPosition());
			return true;
		}

		if (itemId == R.id.previewFifteen)
		{
			previewSettings.setPreview(EMatrixPreview.EnPv5);
			setSelectedPosition(getSelectedPosition());
			return true;
		}

		// Calls super directly, because going through this.onOptionsItemSelected would re-enter
		// handleMenuItem without end.
		return super.onOptionsItemSelected(item);
	}

	protected void saveEvent(IMyEvent event)
	{
		// A null event means the dialog input was rejected; returning early leaves the dialog open
		// for correction.
		if (event == null)
		{
			return;
		}

		eventStore.saveEvent(event);
		new MatrixAdapter(this).reloadInBackground(getSelectedPosition());

		// Runs only after the store write and the reload request. The field is then cleared so the
		// next dialog is tracked on its own.
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Returns null when the view is missing, the name or date is empty, or the date has fewer than
	 * three dash-separated parts or a non-numeric one.
	 */
	protected IMyEvent readEventFromView(View dialogView, IMyEvent eventIfAny)
	{
		if (dialogView == null)
		{
			return null;
		}

		// Name
		EditText name = dialogView.findViewById(R.id.et_event_name);
		String nameValue = name.getText().toString();

		if (StringUtils.isEmpty(nameValue))
		{
			return null;
		}

		// Date
		EditText date = dialogView.findViewById(R.id.et_event_date);
		String dateValue = date.getText().toString();

		if (StringUtils.isEmpty(dateValue))
		{
			return null;
		}

		// Text
		EditText text = dialogView.findViewById(R.id.et_event_text);
		// The text may be empty; only the name and the date are required.
		String textValue = text.getText().toString();

		// split drops trailing empty parts, so "2000-1-" yields two parts and is rejected. Parts
		// past the third are ignored, so "2000-1-5-9" reads as 2000, 1, 5.
		String[] dates = dateValue.split("-");

		if (dates == null || dates.length < 3)
		{
			return null;
		}

		int[] dateParts;
		try
		{
			// An empty middle part, as in "2000--5", makes parseInt throw and the input is
			// rejected. Leading zeros are fine: "1999-03-07" reads as 1999, 3, 7.
			dateParts = new int[]{
				Integer.parseInt(dates[0]),
				Integer.parseInt(dates[1]),
				Integer.parseInt(dates[2])
			};
		}
		catch (NumberFormatException e)
		{
			return null;
		}

		final IMyEvent newEvent;

		// Only a new event uses the typed name and date. An existing one keeps its own, since
		// those fields are locked when editing, and gets only its color and text updated.
		if (eventIfAny == null)
		{
			newEvent = eventStore.createEvent(nameValue, dateParts, textValue);
		}
		else
		{
			newEvent = eventIfAny;
		}

		newEvent.setColor(this.matrixColor);
		newEvent.setText(textValue);
		return newEvent;
	}

	/**
	 * The picker opens 25 years before today on the same month and day, and the chosen date is
	 * written back into the date field.
	 */
	protected void showDatePicker(View dialog)
	{
		final EditText date = dialog.findViewById(R.id.et_event_date);
		final Calendar cal = Calendar.getInstance();
		final DatePickerDialog pickerDialog = new DatePickerDialog(getContext(),
			(picker, year, month, dayOfMonth) ->
				updateDateText(date, picker, year, month, dayOfMonth),
			cal.get(Calendar.YEAR) - 25, cal.get(Calendar.MONTH),
			cal.get(Calendar.DAY_OF_MONTH));
		pickerDialog.show();
	}

	private static void updateDateText(
		EditText date, DatePicker v, int year, int month, int dayOfMonth)
	{
		// DatePicker months are 0-based, hence the +1. Parts aren't zero-padded, e.g. 1999-3-7,
		// which readEventFromView still parses.
		date.setText(
			year + "-" + (month + 1) + "-" + dayOfMonth);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without this, Android does not call the fragment's onCreateOptionsMenu and
		// onOptionsItemSelected.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(@androidx.annotation.NonNull Menu menu, @androidx.annotation.NonNull MenuInflater inflater)
	{
		inflater.inflate(R.menu.menu_matrix, menu);

		// -1 means no item is recorded as checked, and an id not found in this menu is skipped as
		// well.
		int selectedItemId = previewSettings.getCheckedMenuItemId();

		if (-1 != selectedItemId)
		{
			MenuItem item = menu.findItem(selectedItemId);

			if (item != null)
			{
				item.setChecked(true);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(@androidx.annotation.NonNull MenuItem item)
	{
		return this.handleMenuItem(item, false);
	}

	@Nullable
	@Override
	public View onCreateView(
		@androidx.annotation.NonNull LayoutInflater inflater,
		@Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragment_matrix, container, false);
		recyclerView = root.findViewById(R.id.recycler_view);
		// Both are reset on every view creation. eventStore must be set before any dialog or
		// menu action uses it.
		matrixColor = ArcanaApp.getDataRepository().getColor(R.color.matrix_default);
		eventStore = EventStore.getInstance();

		recyclerView.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);

		DividerItemDecoration matrixColumnDivider
			= new DividerItemDecoration(
			recyclerView.getContext(), layoutManager.getOrientation());
		recyclerView.addItemDecoration(matrixColumnDivider);

		// An adapter is set at once; setSelectedPosition then starts a background reload through
		// another MatrixAdapter bound to this fragment.
		recyclerView.setAdapter(new MatrixAdapter());
		this.setSelectedPosition(this.getSelectedPosition());

		return root;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled pickers and results without an Intent are ignored.
		if (data == null || resultCode != Activity.RESULT_OK)
		{
			return;
		}

		// Codes 101 and 102 must match the ones importDocument and exportCsv pass to
		// startActivityForResult. The task gets true for 102 and false for 101, plus the chosen
		// document's URI.
		if (requestCode == 102) // export
		{
			new MatrixCsvTask(this, true, data.getData()).execute();
		}
		else if (requestCode == 101) // import
		{
			new MatrixCsvTask(this, false, data.getData()).execute();
		}
	}

	boolean importDocument()
	{
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		// Filter to only show results that can be "opened", such as a
		// file (as opposed to a list of contacts or timezones)
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Import accepts any MIME type, while export asks for a CSV type.
		intent.setType(EDocType.ANY.getMimeType());
		startActivityForResult(intent, 101);
		return true;
	}

	boolean exportCsv()
	{
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		// Suggests a file name from resources, which the user can change in the picker.
		intent.putExtra(Intent.EXTRA_TITLE, ArcanaApp.getDataRepository().getString(R.string.export_file_name));
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(EDocType.CSV.getMimeType());
		startActivityForResult(intent, 102);
		return true;
	}

	public boolean goPreviousMonth()
	{
		return MatrixDialogs.goPreviousMonth(this);
	}

	public boolean goNextMonth()
	{
		return MatrixDialogs.goNextMonth(this);
	}

	@Override
	public RecyclerView getRecyclerView()
	{
		return recyclerView;
	}

	@Override
	public boolean onEventLongClick(View view, IMyEvent eventIfAny)
	{
		// view must be non-null because its context drives inflation. Whether eventIfAny is given
		// decides the title and which fields stay editable.
		Context context = view.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		@SuppressLint("InflateParams")
		View dialog = inflater.inflate(R.layout.dialog_event, null);

		Button saveButton = dialog.findViewById(R.id.btn_event_save);
		Button button = dialog.findViewById(R.id.btn_event_pick_date);

		// A new event gets an active date button. An existing event fills in its date, name and
		// text, locks the date, the name and the date button, and loads its color into
		// matrixColor. That color then stays as the starting color for later dialogs.
		if (eventIfAny == null)
		{
			button.setOnClickListener(v -> onPickDateClicked(dialog, v));
		}
		else
		{
			EditText date =
				dialog.findViewById(R.id.et_event_date);
			// Zero-padded as year-month-day, a form readEventFromView can split back on dashes.
			date.setText(DateTimeUtils.formatDateTime(eventIfAny.getDate(), "%4d-%02d-%02d"));
			date.setEnabled(false);

			EditText name =
				dialog.findViewById(R.id.et_event_name);
			name.setText(eventIfAny.getName());
			name.setEnabled(false);

			EditText text =
				dialog.findViewById(R.id.et_event_text);
			text.setText(eventIfAny.getText());

			matrixColor = eventIfAny.getColor();
			button.setEnabled(false);
		}

		bindColorButton(inflater, dialog);

		int editTitle = R.string.title_add_event;

		if (eventIfAny != null)
		{
			editTitle = R.string.title_edit_event;
		}

		final AlertDialog.Builder builder =
			new AlertDialog.Builder(getActivity());

		builder.setIcon(R.drawable.ic_event);
		builder.setView(dialog);
		builder.setCancelable(true);
		builder.setTitle(ArcanaApp.getDataRepository().getString(editTitle));

		// Stored before the save listener is set, so saveEvent can find and dismiss this dialog.
		this.dialog = builder.create();

		// The listener captures eventIfAny, so saving updates that event rather than creating a
		// new one.
		saveButton.setOnClickListener(
			v -> onSaveEventClicked(dialog, eventIfAny, v));

		this.dialog.show();
		return true;
	}

	private void onPickDateClicked(View dialog, View v)
	{
		showDatePicker(dialog);
	}

	private void onSaveEventClicked(View dialogView, IMyEvent eventIfAny, View v)
	{
		// The result is kept in editingEvent even when it is null; saveEvent then ignores it.
		this.editingEvent =
			readEventFromView(dialogView, eventIfAny);

		saveEvent(this.editingEvent);
	}
}
