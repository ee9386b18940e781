/*
 * Exports all stored events to a CSV file, or imports events from one, on a background thread
 * while an indeterminate progress dialog is shown. onPreExecute sets the dialog's title and
 * message and shows it. doInBackground then either writes every event from the EventStore to the
 * Uri, or reads the Uri, converts its rows into events and merges the new ones into the store.
 * onPostExecute dismisses the dialog and shows a success or failure toast based on the succeeded
 * flag. EventBuffer holds the CSV entities between the store and the file, and a null events list
 * in it marks a failed read or write.
 */
package org.aldedex.energy.appui.matrix;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import store.EventStore;

import org.apache.commons.lang3.StringUtils;

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;
import org.aldedex.energy.events.IMyEvent;
import org.aldedex.energy.events.MyEventEntity;
import org.aldedex.support.event.csvcal.CsvCalEventEntity;
import org.aldedex.support.event.csvcal.CsvCalEventIo;

/**
 * This async task is responsible for exporting or importing a Csv File.
 */
class MatrixCsvTask extends AsyncTask<Void, Void, Void> {

    /**
     * Supplies the activity for the progress dialog and for posting the refresh to the UI thread
     * after an import.
     */
    private final MatrixFragment fragment;
    private final Uri fileUri;
    private final boolean exporting;
    /**
     * Cleared in onPostExecute, so the dialog is not used after the task has finished.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only at the end of a doInBackground run that took no early return and threw no
     * exception; onPostExecute reads it to choose the toast text.
     */
    private boolean succeeded;

    /**
     * Constructor for MatrixCsvTask.
     *
     * @param fragment  the fragment
     * @param exporting true to export, false to import
     * @param fileUri   the file Uri
     */
    MatrixCsvTask(final MatrixFragment fragment, final boolean exporting, final Uri fileUri) {
        super();
        this.fileUri = fileUri;
        // The dialog is built from the fragment's activity here, so the task has to be created
        // while that activity is available.
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.fragment = fragment;
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(true);
        this.exporting = exporting;
    }

    // Reloads the fragment's events after an import changed them.
    private void refreshFragment() {
        try {
            // Setting the current position again makes the fragment reload its events, so imported
            // ones appear.
            fragment.setSelectedPosition(fragment.getSelectedPosition());
        } catch (Exception e) {
            ArcanaApp.getAppLogger().logError(this, e);
        }
    }

    @Override
    protected Void doInBackground(Void... blank) {
        try {
            final EventStore store = EventStore.getInstance();
            final Set<IMyEvent> savedEvents = store.getEvents();

            if (exporting) {
                // An empty store returns before succeeded is set, so the user sees the failure
                // toast.
                if (savedEvents.size() <= 0) return null;

                final EventBuffer buffer = new EventBuffer(exporting);

                for (final IMyEvent evt : savedEvents) {
                    buffer.addEvent(evt);
                }

                buffer.saveCsv();
                // saveCsv logs write errors and leaves events null; returning here leaves
                // succeeded false.
                if (buffer.events == null) return null;
                Thread.sleep(3000L);
            } else {
                final EventBuffer buffer = new EventBuffer(exporting);
                buffer.loadCsv();
                // For an import, events starts as null and is only assigned by a successful
                // readCsv, so a failed read ends here without success.
                if (buffer.events == null) return null;

                // A HashSet merges rows that produce equal events before they are compared with
                // the saved ones.
                Set<IMyEvent> importedEvents = new HashSet<>();

                for (int ii = 0, isize = buffer.events.size(); ii < isize; ii++) {
                    // Each row is converted on its own, so one bad row is logged and skipped while
                    // the rest still import.
                    try {
                        final IMyEvent myEvent = MyEventEntity.createEvent(buffer.events.get(ii));
                        importedEvents.add(myEvent);
                    } catch (Exception e) {
                        ArcanaApp.getAppLogger().logError(this, e);
                    }
                }

                if (importedEvents.size() > 0) {
                    // Tracks whether any event was added, so save and refresh run only when the
                    // set actually grew.
                    boolean changed = false;

                    for (final IMyEvent evt : importedEvents) {
                        // Whether an event counts as new depends on the equals and hashCode of
                        // IMyEvent.
                        if (!savedEvents.contains(evt)) {
                            savedEvents.add(evt);
                            changed = true;
                        }
                    }

                    if (changed) {
                        store.save();
                        // The fragment reload touches views, so it is posted to the UI thread
                        // rather than run here.
                        fragment.getActivity().runOnUiThread(() -> refreshFragment());
                    }
                }
            }

            succeeded = true;
        } catch (Exception e) {
            ArcanaApp.getAppLogger().logError(this, e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void blank) {
        try {
            // The dialog can already be closed because it is cancelable.
            if (progressDialog.isShowing()) progressDialog.dismiss();
            Toast.makeText(ArcanaApp.getLocalizedContext(), succeeded ? R.string.csv_done : R.string.csv_failed, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            ArcanaApp.getAppLogger().logError(this, e);
        } finally {
            progressDialog = null;
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setTitle(exporting ? ArcanaApp.getDataRepository().getString(R.string.export_title) : ArcanaApp.getDataRepository().getString(R.string.import_title));
        // If the last path segment is empty or shorter than six characters, the full path is shown
        // instead; for example, "a.csv" has five characters, so getPath() is used.
        String fileName = fileUri.getLastPathSegment();
        if (StringUtils.isEmpty(fileName) || fileName.length() < 6) {
            fileName = fileUri.getPath();
        }
        progressDialog.setMessage((exporting ? ArcanaApp.getDataRepository().getString(R.string.export_message) : ArcanaApp.getDataRepository().getString(R.string.import_message)) + fileName);

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * This class provides a buffer for the exported or imported event data.
     */
    final class EventBuffer {

        /**
         * Null during an import until loadCsv succeeds, and set back to null after a failed save.
         */
        List<CsvCalEventEntity> events;

        EventBuffer(boolean exporting) {
            // Only an export starts with an empty list, so a null list after loadCsv reliably
            // means the read failed.
            if (exporting) events = new ArrayList<>();
        }

        void addEvent(final IMyEvent event) {
            events.add(event.toCsvEntity());
        }

        protected void loadCsv() {
            final ContentResolver cr = ArcanaApp.getLocalizedContext().getContentResolver();

            // The stream is closed automatically, and on any exception events keeps its previous
            // value.
            try (InputStream stream = cr.openInputStream(fileUri)) {
                events = CsvCalEventIo.readCsv(stream);
            } catch (Exception e) {
                ArcanaApp.getAppLogger().logError(this, e);
            }
        }

        protected void saveCsv() {
            final ContentResolver cr = ArcanaApp.getLocalizedContext().getContentResolver();

            // Opens the Uri in write mode and wraps the descriptor in a stream; both are closed in
            // reverse order when the write ends.
            try (final ParcelFileDescriptor pfd = cr.openFileDescriptor(fileUri, "w");
                 final FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor())) {
                CsvCalEventIo.writeCsv(events, fos);
            } catch (Exception e) {
                ArcanaApp.getAppLogger().logError(this, e);
                // A null list tells doInBackground that the write failed, so it returns without
                // setting succeeded.
                events = null;
            }
        }
    }
}
