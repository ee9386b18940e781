/*
 * Feeds one row per guide name. Each row is inflated from row_item_guide, and its position is
 * passed, with a shared MatrixSettings, to GuideCardHolder.
 */
package org.aldedex.energy.appui.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.aldedex.energy.R;

import settings.MatrixSettings;

class GuideCardAdapter extends RecyclerView.Adapter<GuideCardHolder>
{
	protected final String[] guideNames;
	/**
	 * Created once per adapter and reused for every bound row.
	 */
	protected final MatrixSettings settings = new MatrixSettings();

	GuideCardAdapter(String[] guideNames)
	{
		this.guideNames = guideNames;
	}

	@Override
	public GuideCardHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{

		LayoutInflater inflater
			= LayoutInflater.from(parent.getContext());
		View rowView =
			inflater.inflate(R.layout.row_item_guide, parent, false);

		return new GuideCardHolder(rowView);
	}

	@Override
	public void onBindViewHolder(GuideCardHolder holder, int position)
	{
		holder.bindGuideCard(position, settings);
	}

	@Override
	public int getItemCount()
	{
		// The row count is the guide_names length, and the holder indexes that array again by
		// position.
		return guideNames.length;
	}
}
