package org.aldedex.energy.appui.meditation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.aldedex.energy.R;

/**
 * Holds no data, only a row count; each view holder loads its own content from resources by
 * position.
 */
class MeditationAdapter
        extends RecyclerView.Adapter<MeditationViewHolder> {

    protected final int     itemCount;

    /**
     * The count is used as given and never changes afterwards; zero gives an empty list.
     */
    protected MeditationAdapter(final int   itemCount) {
        super();

        this.itemCount = itemCount;
    }


    /**
     * {@inheritDoc}
     * @return  The result as int
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }


    /**
     * {@inheritDoc}
     * @param holder    The viewholder
     * @param position  The position
     */
    @Override
    public void onBindViewHolder(final MeditationViewHolder holder,
                                 final int                  position) {
        holder.bind(position);
    }


    /**
     * {@inheritDoc}
     * @param viewGroup The view group of the viewholder
     * @param viewType  The type
     * @return  The viewholder of the row item
     */
    @Override
    public MeditationViewHolder onCreateViewHolder(final ViewGroup viewGroup,
                                                   final int       viewType) {
        View                 itemView;

        // The parent is passed for layout params, but the view is not attached because
        // RecyclerView adds rows itself.
        itemView = LayoutInflater.from(viewGroup.getContext())
                                 .inflate(R.layout.row_item_meditation, 
                                          viewGroup, 
                                          false);
        return(new MeditationViewHolder(itemView));
    }

}
