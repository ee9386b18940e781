/*
 * Supplies a fixed number of identical game rows, each inflated from row_item_game.
 */
package org.aldedex.energy.appui.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.aldedex.energy.R;

class GameCardAdapter extends RecyclerView.Adapter<GameCardHolder>
{
	protected final int itemCount;

	protected GameCardAdapter(int itemCount)
	{
		this.itemCount = itemCount;
	}

	@Override
	public GameCardHolder onCreateViewHolder(
		@androidx.annotation.NonNull ViewGroup parent,
		int viewType)
	{
		LayoutInflater inflater
			= LayoutInflater.from(parent.getContext());
		View rowView =
			inflater.inflate(R.layout.row_item_game, parent, false);

		return new GameCardHolder(rowView);
	}

	/**
	 * Nothing is bound per position: GameCardHolder sets up its card listeners in its constructor,
	 * and rows look alike until a card is tapped.
	 */
	@Override
	public void onBindViewHolder(
		@androidx.annotation.NonNull GameCardHolder holder, int position)
	{
	}

	@Override
	public int getItemCount()
	{
		return itemCount;
	}
}
