/*
 * Screen listing the tarot cards in a vertical list whose row count depends on the is_wide
 * resource, and which sets the host's action bar title.
 */
package org.aldedex.energy.appui.arcana;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.aldedex.energy.R;

/**
 * The tarot card viewer.
 */
public class ArcanaFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.ty_list_layout, container, false);
		final RecyclerView recyclerView = view.findViewById(R.id.rv_list_layout);
		recyclerView.setHasFixedSize(true);
		final LinearLayoutManager lmgr = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(lmgr);

		final boolean isWide = getResources().getBoolean(R.bool.is_wide);
		// Both counts cover cards 1 to 22: six wide rows of four, the last holding two, or eleven
		// narrow rows of two.
		recyclerView.setAdapter(new ArcanaAdapter(isWide ? 6 : 11));
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final FragmentActivity activity = getActivity();
		// The title is set only when the host is an AppCompatActivity that has an action bar.
		if(activity instanceof AppCompatActivity) {
			final ActionBar actionBar = ((AppCompatActivity)activity).getSupportActionBar();
			if(actionBar != null) {
				actionBar.setTitle(R.string.menu_arcana);
			}
		}
	}
}
