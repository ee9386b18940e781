/*
 * Feeds one RecyclerView row per card name. Each row is inflated from row_item_energy, and its
 * position is handed to EnergyCardHolder for binding.
 */
package org.aldedex.energy.appui.energy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.aldedex.energy.R;

import settings.MatrixSettings;

class EnergyCardAdapter extends RecyclerView.Adapter<EnergyCardHolder>
{
	protected final String[] cardNames;
	/**
	 * One settings object per adapter, reused for every row it binds.
	 */
	protected final MatrixSettings settings = new MatrixSettings();

	EnergyCardAdapter(String[] cardNames)
	{
		this.cardNames = cardNames;
	}

	@Override
	public EnergyCardHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{

		LayoutInflater inflater
			= LayoutInflater.from(parent.getContext());
		View rowView =
			inflater.inflate(R.layout.row_item_energy, parent, false);

		return new EnergyCardHolder(rowView);
	}

	@Override
	public void onBindViewHolder(EnergyCardHolder holder, int position)
	{
		holder.bindCard(position, settings);
	}

	@Override
	public int getItemCount()
	{
		// The row count is the array length, so the holder's lookups by position must cover the
		// same range.
		return cardNames.length;
	}
}
