/*
 * Hosts a RecyclerView of favorite events, with an options menu that sorts, filters, switches
 * between two bundled CSV resources and changes the preview mode. The MatrixCallbacks "selected
 * position" here is the raw resource id currently shown. setSelectedPosition builds a new
 * MatrixFavAdapter bound to this fragment and starts a background reload from that id. Sort,
 * filter and order items are passed to MatrixDialogs with this fragment as the callbacks, and the
 * settings object holding sort and preview state is exposed through getSortState.
 */
package org.aldedex.energy.appui.matrixfav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.matrixview.MatrixAdapter;
import app.matrixview.MatrixCallbacks;
import app.matrixview.MatrixDialogs;

import settings.MatrixSettings;

import org.aldedex.energy.R;
import org.aldedex.energy.appui.eenergy.EMatrixOrder;
import org.aldedex.energy.appui.eenergy.EMatrixPreview;
import org.aldedex.energy.events.IMyEvent;

/**
 * This class is a fragment that presents the matrix of favorite events.
 */
public class MatrixFavFragment extends Fragment implements MatrixCallbacks {

    /**
     * Each fragment instance has its own settings, read here for the checked sort item and changed
     * by the preview menu items.
     */
    protected final MatrixSettings settings = new MatrixSettings();

    /**
     * Assigned in onCreateView, so it is null before the view exists.
     */
    protected RecyclerView recyclerView;

    // Raw csv resource the favorite events are loaded from.
    protected Integer currentCsvRes = R.raw.favourites;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's options menu callbacks are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_matrix_fav, menu);
        // A value of -1 means no sort item is stored as checked.
        final int sortId = settings.getCheckedMenuItemId();

        if (-1 != sortId) {
            final MenuItem sortItem = menu.findItem(sortId);

            // The stored id may not exist in this menu, so it is checked before use.
            if (sortItem != null) {
                sortItem.setChecked(true);
            }
        }
    }

    /**
     * Overrides base implementation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle ignored) {
        final View view = inflater.inflate(R.layout.fragment_matrix, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        final DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(decoration);
        // The first adapter has no callbacks; the next line starts a background load from
        // currentCsvRes through a new callback-bound adapter.
        recyclerView.setAdapter(new MatrixFavAdapter());
        setSelectedPosition(getSelectedPosition());

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == R.id.menu_sort_date) {
            return showSortDialog();
        }

        if (itemId == R.id.menu_filter_name) {
            return showFilterDialog();
        }

        // Each sort or order item passes a fixed EMatrixOrder and mode number unchanged to
        // MatrixDialogs, which decides the result.
        if (itemId == R.id.ascendIndex) {
            return sortByOrder(item, EMatrixOrder.Index, 8);
        }

        if (itemId == R.id.descendIndex) {
            return sortByOrder(item, EMatrixOrder.Index, 9);
        }

        if (itemId == R.id.toggleIndex) {
            return sortByOrder(item, EMatrixOrder.Index, 10);
        }

        if (itemId == R.id.orderByAction) {
            return sortByOrder(item, EMatrixOrder.Action, 0);
        }

        if (itemId == R.id.sortByIndexDefault) {
            return sortByOrder(item, EMatrixOrder.Index, 0);
        }

        if (itemId == R.id.sortByIndex2) {
            return sortByOrder(item, EMatrixOrder.Index, 1);
        }

        if (itemId == R.id.sortByIndex3) {
            return sortByOrder(item, EMatrixOrder.Index, 2);
        }

        if (itemId == R.id.sortByIndex4) {
            return sortByOrder(item, EMatrixOrder.Index, 3);
        }

        // These two branches switch the resource and reload from it, but they do not return true,
        // so the call then goes on to the superclass handler.
        if (itemId == R.id.menu_previousMonth) {
            currentCsvRes = R.raw.favourites;
            setSelectedPosition(currentCsvRes);
        } else if (itemId == R.id.menu_nextMonth) {
            currentCsvRes = R.raw.favourites_next;
            setSelectedPosition(currentCsvRes);
        } else if (itemId == R.id.previewFifteen) {
            settings.setPreview(EMatrixPreview.EnPv5);
            // Changing the preview replaces the list adapter with a plain MatrixAdapter and then
            // reloads from the current resource.
            recyclerView.setAdapter(new MatrixAdapter());
            setSelectedPosition(getSelectedPosition());
            return true;
        } else if (itemId == R.id.previewNine) {
            settings.setPreview(EMatrixPreview.EnPv9);
            recyclerView.setAdapter(new MatrixAdapter());
            setSelectedPosition(getSelectedPosition());
            return true;
        }

        // Items not matched above get Fragment's default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the sort dialog
     */
    public boolean showSortDialog() {
        return MatrixDialogs.showSortDialog(this);
    }

    /**
     * Shows the filter dialog
     */
    public boolean showFilterDialog() {
        return MatrixDialogs.showFilterDialog(this);
    }

    /**
     * Sort by order
     * @param item the selected menu item
     * @param order the matrix order
     * @param sortMode the axis index
     */
    public boolean sortByOrder(MenuItem item, EMatrixOrder order, int sortMode) {
        return MatrixDialogs.onMenuItemSelected(this, item, order, sortMode);
    }

    @Override
    public Integer getSelectedPosition() {
        // Returns a raw resource id, not an index into the list.
        return currentCsvRes;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean onEventLongClick(final View view, final IMyEvent event) {
        // Long clicks on events are not handled by the fragment.
        return false;
    }

    @Override
    public void setSelectedPosition(final Integer selectedPosition) {
        // Every call builds a fresh adapter bound to this fragment instead of reusing the one
        // attached to recyclerView.
        final MatrixAdapter adapter = new MatrixFavAdapter(this);

        adapter.reloadInBackground(selectedPosition);
    }

    @Override
    public MatrixSettings getSortState() {
        return settings;
    }
}
