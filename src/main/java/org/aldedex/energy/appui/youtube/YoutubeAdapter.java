package org.aldedex.energy.appui.youtube;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.aldedex.energy.R;

/**
 * Holds only a row count; each view holder loads its own title and link from resources.
 */
class YoutubeAdapter
        extends RecyclerView.Adapter<YoutubeViewHolder> {

    protected final int     itemCount;

    /**
     * The count is fixed for the adapter's lifetime; zero gives an empty list.
     */
    protected YoutubeAdapter(final int   itemCount) {
        super();

        this.itemCount = itemCount;
    }


    /**
     * {@inheritDoc}
     * @return  The number of items
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }


    /**
     * {@inheritDoc}
     * @param viewHolder    The viewholder
     * @param position  The position of item
     */
    @Override
    public void onBindViewHolder(final YoutubeViewHolder viewHolder,
                                 final int               position) {
        viewHolder.bind(position);
    }


    /**
     * {@inheritDoc}
     * @param viewGroup The viewgroup of item
     * @param viewType  The viewType
     * @return The YoutubeViewHolder
     */
    @Override
    public YoutubeViewHolder onCreateViewHolder(final ViewGroup viewGroup,
                                                final int       viewType) {
        View                 itemView;

        // The parent is passed for layout params without attaching, since RecyclerView adds rows
        // itself.
        itemView = LayoutInflater.from(viewGroup.getContext())
                                 .inflate(R.layout.row_item_youtube,
                                          viewGroup,
                                          false);
        return(new YoutubeViewHolder(itemView));
    }

}
