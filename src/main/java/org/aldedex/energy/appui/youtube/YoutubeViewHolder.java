/*
 * Fills one video row. bind reads the title and an image resource id at the zero-based position,
 * and builds a drawable through the cache store from the one-based row number and that id.
 * bindItem sets the title and the image, and makes a tap anywhere on the row open the matching
 * entry of tarot_links.
 */
package org.aldedex.energy.appui.youtube;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import intent.IntentHelper;

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;

class YoutubeViewHolder extends RecyclerView.ViewHolder {
    protected final ImageView   imageView;
    protected final TextView    titleView;


    public YoutubeViewHolder(final View itemView) {
        super(itemView);

        // Define the elements available in the card
        imageView      = itemView.findViewById(R.id.image);
        titleView      = itemView.findViewById(R.id.title);
    }
    

    /**
     * The index is one-based: an elementPosition of 1 opens links[0].
     */
    private static void openLink(final String[]   links,
                                 final int        position,
                                 final View       view) {
        IntentHelper.openUrl(view.getContext(),
                links[position - 1]);
    }


    protected void bind(final int   position) {
        final int       elementPosition;
        Drawable        drawable;
        String[]        titles;
        int[]           resIds;

        // Position 0 gives elementPosition 1. The arrays are read with the zero-based position,
        // and the link with the one-based number.
        elementPosition = position + 1;
        resIds = ArcanaApp.getDataRepository().getIntArray(R.array.tarot_resources);
        titles = ArcanaApp.getDataRepository().getStringArray(R.array.youtube_titles);

        drawable = ArcanaApp.getCacheStore().buildRoundRect(String.valueOf(elementPosition), resIds[position], 4);
        bindItem(titles[position], drawable, elementPosition);
    }

    
    protected void bindItem(final String    title,
                            final Drawable  drawable,
                            final int       elementPosition) {
        String[]   links;
        
        // Data binding
        links = itemView.getResources().getStringArray(R.array.tarot_links);
        titleView.setText(title);
        imageView.setImageDrawable(drawable);
        // The listener sits on the whole row and is replaced on each bind, so a recycled row opens
        // the link of its current item.
        itemView.setOnClickListener(view -> openLink(links, elementPosition, view));
    }

}
