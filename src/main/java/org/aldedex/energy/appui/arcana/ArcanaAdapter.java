/*
 * Adapter over a fixed number of rows that holds no data of its own: each row inflates the arcana
 * row layout, and its holder works out from the position which cards to show.
 */
package org.aldedex.energy.appui.arcana;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.aldedex.energy.R;

class ArcanaAdapter extends RecyclerView.Adapter<ArcanaViewHolder> {
	protected final int itemCount;

	/**
	 * itemCount is the number of rows, not cards.
	 */
	protected ArcanaAdapter(int itemCount) {
		this.itemCount = itemCount;
	}

	@Override
	public int getItemCount() {
		return itemCount;
	}

	@Override
	public void onBindViewHolder(final ArcanaViewHolder holder, int position) {
		holder.bindRow(position);
	}

	@Override
	public ArcanaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View itemView = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.ty_list_arcana_layout, parent, false);
		return new ArcanaViewHolder(itemView);
	}
}
