/*
 * Shows the energy cards as a vertical list with dividers, one row per entry of the
 * energy_card_names array. It also sets the host's action bar title when such a bar exists.
 */
package org.aldedex.energy.appui.energy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;

public class EnergyFragment extends Fragment
{
	@Nullable
	@Override
	public View onCreateView(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragment_energy, container, false);

		RecyclerView list = root.findViewById(R.id.energy_list);
		// The list's own size doesn't depend on its items, which lets RecyclerView skip relaying
		// itself out when items change.
		list.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		list.setLayoutManager(layoutManager);

		// The divider takes the layout manager's orientation, which is vertical by default.
		DividerItemDecoration divider
			= new DividerItemDecoration(
				list.getContext(), layoutManager.getOrientation());
		list.addItemDecoration(divider);

		list.setAdapter(
			new EnergyCardAdapter(
				ArcanaApp.getDataRepository().getStringArray(R.array.energy_card_names)));

		return root;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		FragmentActivity activity = getActivity();

		// Only an AppCompatActivity has a support action bar. Any other host, or a missing bar,
		// leaves the title unchanged.
		if (activity instanceof AppCompatActivity)
		{
			AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
			ActionBar actionBar = appCompatActivity.getSupportActionBar();

			if (actionBar != null)
			{
				actionBar.setTitle(R.string.title_energy);
			}
		}
	}
}
