/*
 * Shows the game as rows of card slots: two rows on narrow screens and one on wide ones.
 */
package org.aldedex.energy.appui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.aldedex.energy.R;

public class GameFragment extends Fragment
{
	@Nullable
	@Override
	public View onCreateView(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragment_game, container, false);

		RecyclerView list = root.findViewById(R.id.game_list);
		list.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		list.setLayoutManager(layoutManager);

		boolean isNarrow = !getResources().getBoolean(R.bool.is_wide);
		// Slots per row come from GameCardHolder, two when narrow and four when wide. Either way
		// the screen offers 4 cards, as 2×2 or 1×4.
		int rowCount = isNarrow ? 2 : 1;

		list.setAdapter(new GameCardAdapter(rowCount));

		return root;
	}
}
