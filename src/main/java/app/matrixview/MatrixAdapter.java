/*
 * Feeds EventItems to a RecyclerView through EventViewHolder, choosing the row layout from the
 * preview setting. Without a host it shows one placeholder event carrying the no-event text; with
 * a host the list stays empty until ReloadTask reads all events from EventStore on a background
 * thread, prepares and sorts them, then re-attaches the adapter to the host's RecyclerView. Long
 * presses offer a delete dialog on the row and hand the event image to the host.
 */
package app.matrixview;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import eventmodel.EventItem;
import eventmodel.EventSorter;

import store.EventStore;

import settings.MatrixSettings;

import java.util.ArrayList;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;
import org.aldedex.energy.appui.eenergy.EMatrixOrder;
import org.aldedex.energy.appui.eenergy.EMatrixPreview;
import org.aldedex.energy.events.IMyEvent;

public class MatrixAdapter
		extends RecyclerView.Adapter<EventViewHolder> {

	protected final MatrixCallbacks host;
	protected final MatrixSettings settings = new MatrixSettings();

	protected ArrayList<EventItem> events;

	public MatrixAdapter() {
		String noEventText = ArcanaApp.getDataRepository().getString(R.string.sub_no_event);
		IMyEvent noEvent = EventStore.getInstance().createEvent("", new int[]{}, noEventText);
		EventItem item = new EventItem(noEvent);
		events = new ArrayList<>(1);
		// No host means setClickListeners registers no image long-press handler.
		host = null;
		events.add(item);
	}

	public MatrixAdapter(MatrixCallbacks host) {
		this.host = host;
	}

	private boolean onEventLongPress(EventViewHolder vh, View v) {
		if (events == null || events.isEmpty())
			return false;
		final int pos = vh.getAdapterPosition();
		final EventItem ei = events.get(pos);
		host.onEventLongClick(vh.eventImage, ei.event);
		return true;
	}

	private void deleteEvent(String eventName, int position, DialogInterface dialog, int which) {
		if (EventStore.getInstance().deleteEvent(eventName)) {
			// The row is removed only if the store reports the delete; the dialog closes either
			// way. position is the one captured when the dialog opened.
			events.remove(position);
			notifyItemRemoved(position);
		}
		dialog.dismiss();
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private boolean showDeleteConfirm(EventViewHolder vh, View v) {
		if (events == null || events.isEmpty())
			return false;
		final int pos = vh.getAdapterPosition();
		final EventItem ei = events.get(pos);
		final String eventName = ei.event.getName();
		// Unnamed events get no dialog, and the long press is left unconsumed.
		if (StringUtils.isEmpty(eventName)) {
			return false;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
		builder.setMessage(R.string.confirm_question);
		builder.setTitle(eventName);
		builder.setPositiveButton(R.string.confirm_delete, (dialog, which) -> deleteEvent(eventName, pos, dialog, which));
		builder.setNegativeButton(R.string.button_cancel, (dialog, which) -> dismissDialog(dialog, which));
		builder.create().show();
		return true;
	}

	protected void sortEvents(Integer selectedPosition) {
		if (events == null || events.isEmpty()) {
			return;
		}
		// Preparation and age computation run before either sort; the Action order sorts
		// ascending, any other order uses the settings' sort mode. selectedPosition is not read
		// here.
		EventSorter.prepareEvents(events, settings);
		EventSorter.computeAges(events, settings);
		if (EMatrixOrder.Action.equals(settings.getOrder())) {
			EventSorter.sortAscending(events);
		} else {
			EventSorter.sortByMode(events, settings.getSortMode());
		}
	}

	public void reloadInBackground(Integer selectedPosition) {
		new ReloadTask(this, selectedPosition).execute();
	}

	@Override
	public void onBindViewHolder(EventViewHolder vh, int position) {
		if (events != null)
			vh.bind(events.get(position), position, settings);
	}

	@Override
	public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The EnPv9 preview uses item_event with an extended holder; every other preview uses
		// item_event_multi. The choice is made per created holder, so holders made before a
		// preview change keep their layout.
		boolean isExtended = settings.getPreview() == EMatrixPreview.EnPv9;
		int layoutId = isExtended ? R.layout.item_event : R.layout.item_event_multi;
		View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		return setClickListeners(new EventViewHolder(v, isExtended));
	}

	protected EventViewHolder setClickListeners(EventViewHolder vh) {
		if (host != null) {
			vh.eventImage.setOnLongClickListener(v -> onEventLongPress(vh, v));
		}
		vh.itemView.setOnLongClickListener(v -> showDeleteConfirm(vh, v));

		return vh;
	}

	protected void loadEvents(Integer selectedPosition) {
		final Set<IMyEvent> all = EventStore.getInstance().getEvents();
		// A null or empty store leaves the current list as it was, so this does not clear rows.
		if (all == null || all.isEmpty()) {
			return;
		}
		this.events = new ArrayList<>(all.size());
		for (IMyEvent ev : all) {
			this.events.add(new EventItem(ev));
		}
	}

	@Override
	public int getItemCount() {
		return events != null ? events.size() : 0;
	}

	static final class ReloadTask extends AsyncTask<Void, Void, Void> {
		private final MatrixAdapter adapter;
		private final Integer selectedPosition;

		protected ReloadTask(MatrixAdapter adapter, Integer selectedPosition) {
			this.adapter = adapter;
			this.selectedPosition = selectedPosition;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// Loading must precede sorting, since sortEvents works on the list loadEvents has just
			// replaced.
			adapter.loadEvents(selectedPosition);
			adapter.sortEvents(selectedPosition);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ArcanaApp.getAppLogger().logInfo(this, "loaded-matrix-in-background");
			if (adapter.host != null) {
				// Setting the adapter again makes the RecyclerView rebind from the new list.
				adapter.host.getRecyclerView().setAdapter(adapter);
			}
		}
	}
}
