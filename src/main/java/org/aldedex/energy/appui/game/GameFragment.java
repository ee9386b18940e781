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

public class GameFragment extends Fragment
{
	@Nullable
	@Override
	public View onCreateView(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState)
	{
		View root = inflater.inflate(2131492918, container, false);

		RecyclerView list = root.findViewById(2131296339);
		list.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		list.setLayoutManager(layoutManager);

		// Same boolean resource as GameCardHolder. True gives one row with four cards; false gives
		// two rows with two cards each.
		boolean isDev = !getResources().getBoolean(2131034116);
		int cardSize = isDev ? 2 : 1;

		list.setAdapter(new GameCardAdapter(cardSize));

		return root;
	}
}
