/*
 * Lets the matrix adapter and dialogs reach their host for context, the list view, selected
 * position, sort state and event image long presses.
 */
package app.matrixview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import settings.MatrixSettings;

import org.aldedex.energy.events.IMyEvent;

public interface MatrixCallbacks {

	RecyclerView getRecyclerView();
	Context getContext();
	boolean onEventLongClick(View v,final IMyEvent ev);
	Integer getSelectedPosition();

	void setSelectedPosition(Integer position);

	MatrixSettings getSortState();
}
