/*
 * Builds the video list screen. When the fragment is created, onCreate sets the action bar title.
 * onCreateView then inflates a layout holding a RecyclerView and gives it a vertical linear layout
 * with dividers between rows. It also attaches a YoutubeAdapter whose row count is the length of
 * the youtube_titles array, the same array each YoutubeViewHolder reads its title from.
 */
package org.aldedex.energy.appui.youtube;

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

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;

public class YoutubeFragment extends Fragment {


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
        String[]             titles;
        
        // Load the layout
        view = inflater.inflate(R.layout.fragment_youtube, container, false);
        // Set Adapter and ViewHolder for the recycler view
        recyclerView = view.findViewById(R.id.youtubeList);
        // Content changes do not alter the list's own size, so RecyclerView can skip re-measuring
        // itself.
        recyclerView.setHasFixedSize(true);
        
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // add a divider after each item for more clarity
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                                                layoutManager.getOrientation()));
        
        // The title count sets the row count. Each row also reads tarot_resources at its
        // zero-based position and tarot_links at that position, so both arrays need at least this
        // many entries.
        titles = ArcanaApp.getDataRepository().getStringArray(R.array.youtube_titles);
        recyclerView.setAdapter(new YoutubeAdapter(titles.length));
        
        return(view);
    }
    

    /**
     * {@inheritDoc}
     * @param savedInstanceState    The bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        FragmentActivity   activity;
        super.onCreate(savedInstanceState);

        // Set activity's title
        activity = getActivity();
        // The title is set only when the host is an AppCompatActivity that has an action bar;
        // otherwise the title is left as it is.
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar;
            actionBar = ((AppCompatActivity)activity).getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(R.string.title_youtube);
        }
    }

}
