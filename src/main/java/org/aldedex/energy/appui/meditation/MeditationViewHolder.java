package org.aldedex.energy.appui.meditation;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import intent.IntentHelper;

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;
import org.aldedex.energy.api.ETarotCard;

class MeditationViewHolder extends RecyclerView.ViewHolder {
    
    protected final TextView    titleView;
    protected final ImageView   cardImage;
    protected final ImageView   audioButton;


    public MeditationViewHolder(final View itemView) {
        super(itemView);
        
        titleView  = itemView.findViewById(R.id.cardTitle);
        cardImage  = itemView.findViewById(R.id.cardImg);
        audioButton = itemView.findViewById(R.id.audioBtn);
    }


    /**
     * The index is one-based: a position of 1 reads links[0]. The same rule holds for playAudio.
     */
    private static void openLink(final String[]   links,
                                 final int        position,
                                 final View       view) {
        IntentHelper.openUrl(view.getContext(),
                links[position - 1]);
    }


    private static void playAudio(final String[]  links,
                                  final int       position,
                                  final View      view) {
        IntentHelper.openUrlWithType(view.getContext(),
                links[position - 1],
                "audio/*");
    }


    protected void bind(final int   position) {
        final int       cardPosition;
        Resources       resources;
        String          resourceName;
        Drawable        drawable;
        ETarotCard      card;
        String[]        cardNames;
        int             drawableResourceId;

        // Position 0 gives card number 1 and the resource name "meditation1". The names array,
        // however, is indexed with the zero-based position.
        cardPosition = position + 1;
        resources    = itemView.getResources();
        resourceName = "meditation" + cardPosition;
        card         = ETarotCard.byIndex(cardPosition);
        cardNames    = ArcanaApp.getDataRepository().getStringArray(R.array.tarot_names);

        // The drawable is resolved by name at runtime within the package "org.aldedex.energy".
        // getIdentifier returns 0 when no drawable has that name.
        drawableResourceId = resources.getIdentifier(resourceName, "drawable", "org.aldedex.energy");
        drawable = resources.getDrawable(drawableResourceId);

        bindCard(card, cardNames[position], drawable);
    }


    // Bind the card data and actions to the views
    protected void bindCard(final ETarotCard   card,
                            final String       name,
                            final Drawable     drawable) {
        String[]      links;
        String[]      audios;
        final int     cardPosition;
        
        // The title number and both link indexes come from the enum ordinal. For example, ordinal
        // 3 shows "3. name" and opens links[2] and audios[2].
        cardPosition = card.ordinal();
        // Data binding
        links  = ArcanaApp.getDataRepository().getStringArray(R.array.tarot_meditation_links);
        audios = ArcanaApp.getDataRepository().getStringArray(R.array.tarot_meditation_audios);
        titleView.setText(cardPosition + ". " + name);
        cardImage.setImageDrawable(drawable);
        // Item action bindings
        cardImage.setOnClickListener(view -> openLink(links, cardPosition, view));
        audioButton.setOnClickListener(view -> playAudio(audios, cardPosition, view));
    }
}
