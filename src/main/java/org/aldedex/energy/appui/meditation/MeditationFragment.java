package org.aldedex.energy.appui.meditation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.aldedex.energy.R;

/**
 * Shows the meditation cards as a vertical list with a divider between rows; the title goes to the
 * host's action bar.
 */
public class MeditationFragment extends Fragment {

    /**
     * {@inheritDoc}
     * @param inflater   The layout inflater
     * @param container  The parent view
     * @param bundle     The saved state
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View         view;
        RecyclerView recyclerView;
        LinearLayoutManager  layoutManager;
        
        // Load the layout
        view = inflater.inflate(R.layout.fragment_card_view_recycler_view, container, false);
        // Set Adapter and ViewHolder for the recycler view
        recyclerView = view.findViewById(R.id.cardList);
        // Row changes never resize the list view itself, so RecyclerView can skip re-measuring it.
        recyclerView.setHasFixedSize(true);
        
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // add a divider after each item for more clarity
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                                                layoutManager.getOrientation()));
        
        // The row count is fixed at 22, and each row reads resource arrays by its position, so
        // those arrays need at least 22 entries.
        recyclerView.setAdapter(new MeditationAdapter(22));
        
        return(view);
    }


    /**
     * {@inheritDoc}
     * @param savedInstanceState  The saved state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        FragmentActivity   activity;
        super.onCreate(savedInstanceState);

        // Set activity's title
        activity = getActivity();
        // The title is set only when the host is an AppCompatActivity that has an action bar;
        // otherwise nothing happens.
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar;
            actionBar = ((AppCompatActivity)activity).getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(R.string.title_meditation);
        }
    }

}
