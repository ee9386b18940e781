/*
 * Lists favorite events read from a bundled raw CSV resource, and on a long press shows an event's
 * name and text in a dialog. loadEvents overrides the base adapter to read the resource whose id
 * it receives. It builds one EventItem for each row with a usable start date and stores the items
 * in the inherited events list. setClickListeners attaches the long-click handler to each view
 * holder.
 */
package org.aldedex.energy.appui.matrixfav;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.matrixview.EventViewHolder;
import app.matrixview.MatrixAdapter;
import app.matrixview.MatrixCallbacks;

import eventmodel.EventItem;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;
import org.aldedex.energy.events.MyEventEntity;
import org.aldedex.support.event.csvcal.CsvCalEventEntity;
import org.aldedex.support.event.csvcal.CsvCalEventIo;

/**
 * Adapter that shows the favorite events read from a bundled csv resource.
 */
final class MatrixFavAdapter extends MatrixAdapter {

    MatrixFavAdapter() {
        super();
    }

    MatrixFavAdapter(final MatrixCallbacks fragment) {
        super(fragment);
    }

    /**
     * Lambda helper for onItemLongClick.
     * @param dialog the dialog to be dismissed
     * @param which ignored
     */
    private static void dismissDialog(final DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // Shows the long-clicked event's name and text in a dialog.
    private boolean onItemLongClick(final EventViewHolder vh, final View view) {
        // With no loaded events there is nothing to show, so the long click is reported as not
        // handled.
        if (events != null && !events.isEmpty()) {
            final Context context = vh.itemView.getContext();
            final int adapterPosition = vh.getAdapterPosition();
            final EventItem item = events.get(adapterPosition);
            final String subject = item.event.getName();
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // An event without a name gets no dialog, and returning false leaves the long click
            // unhandled.
            if (StringUtils.isEmpty(subject)) return false;
            builder.setTitle(subject);
            builder.setMessage(item.event.getText());
            // The positive button is labeled with the csv_done string and only closes the dialog.
            builder.setPositiveButton(R.string.csv_done, MatrixFavAdapter::dismissDialog);
            builder.create().show();
            return true;
        } else
            return false;
    }

    @Override
    protected EventViewHolder setClickListeners(final EventViewHolder vh) {
        // The lambda captures the holder, so the adapter position is read when the click happens
        // rather than when it is bound.
        vh.itemView.setOnLongClickListener((v) -> MatrixFavAdapter.this.onItemLongClick(vh, v));

        return vh;
    }

    // Overrides base implementation to load the favorite events from the included csv file.
    @Override
    protected void loadEvents(final Integer csvRes) {
        // A null resource id loads nothing and leaves events as it was.
        if (null == csvRes) return;

        try (final InputStream stream = ArcanaApp.getAppResources().openRawResource(csvRes);
             final Reader reader = new InputStreamReader(stream)) {
            final List<CsvCalEventEntity> entities = CsvCalEventIo.readCsv(reader);

            // An unreadable or empty resource returns before events is replaced, so the old list
            // stays.
            if (null == entities || entities.isEmpty()) return;
            // From this point events is a new list, so an exception thrown later in the loop
            // leaves it partly filled.
            events = new ArrayList<>(entities.size());

            for (final CsvCalEventEntity entity : entities) {
                int[] date = entity.parseStartDate();
                // Rows whose start date does not parse into at least three numbers are skipped;
                // for example, a two-element array is dropped.
                if (null == date || date.length < 3) continue;

                MyEventEntity event =
                        new MyEventEntity(entity.getSubject(), entity.parseStartDate(), entity.getDescription());
                events.add(new EventItem(event));
            }
        } catch (Exception e) {
            ArcanaApp.getAppLogger().logError(this, e);
        }
    }
}
