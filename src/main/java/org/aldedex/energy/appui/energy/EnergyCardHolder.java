/*
 * Binds one energy row. The row position becomes a 1-based card index, which selects the card enum
 * and labels a frame icon. The card drawable is looked up by the card's lowercase name, and the
 * title comes from the energy_card_names array. Tapping the row opens a web page keyed by the
 * number, and tapping the card image opens one keyed by the card name.
 */
package org.aldedex.energy.appui.energy;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eventmodel.IconStyle;

import settings.MatrixSettings;

import intent.IntentHelper;

import org.aldedex.app.web.MyResRawWebViewActivity;
import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;
import org.aldedex.energy.api.ETarotCard;

class EnergyCardHolder extends RecyclerView.ViewHolder
{
	protected final TextView titleText;
	protected final ImageView cardImage;
	protected final ImageView frameImage;

	public EnergyCardHolder(View view)
	{
		super(view);
		titleText = itemView.findViewById(R.id.tv_energy_title);
		frameImage = itemView.findViewById(R.id.iv_energy_frame);
		cardImage = itemView.findViewById(R.id.iv_energy_card);
	}


	private static void openNumberPage(int number, View v)
	{
		// The extra is "ae" plus the 1-based index, for example "ae1" for the first row.
		IntentHelper.startActivityWithExtra(
			v.getContext(), "ae" + number, MyResRawWebViewActivity.class);
	}

	private static void openCardPage(ETarotCard card, View v)
	{
		IntentHelper.startActivityWithExtra(
			v.getContext(), card.name().toLowerCase(), MyResRawWebViewActivity.class);
	}

	protected void bindCard(int position, MatrixSettings matrixOptions)
	{
		// Position 0 maps to card index 1, which picks both the card and the frame label.
		int cardIndex = position + 1;
		Resources resources = itemView.getResources();
		ETarotCard card = ETarotCard.byIndex(cardIndex);
		// The title is read again from the same array resource the adapter was sized by, indexed
		// by position.
		String[] cardNames = ArcanaApp.getDataRepository().getStringArray(R.array.energy_card_names);

		Drawable frameDrawable
			= new IconStyle(0, matrixOptions, 4).
			build(true, position, String.valueOf(cardIndex));

		// getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws.
		@SuppressLint("DiscouragedApi")
		int resId = resources.getIdentifier(
			card.name().toLowerCase(), "drawable", "org.aldedex.energy");

		Drawable cardDrawable = resources.getDrawable(resId);

		bindViews(card, cardNames[position], frameDrawable, cardIndex, cardDrawable);
	}

	protected void bindViews(
		ETarotCard card, String cardTitle,
		Drawable frameDrawable,
		int cardIndex,
		Drawable cardDrawable)
	{
		cardImage.setImageDrawable(cardDrawable);
		frameImage.setImageDrawable(frameDrawable);
		titleText.setText(cardTitle);

		// Listeners are replaced on every bind, so a recycled row opens the pages for its current
		// card. A tap on the card image is taken by the image's own listener rather than the
		// row's.
		itemView.setOnClickListener(v -> openNumberPage(cardIndex, v));
		cardImage.setOnClickListener(v -> openCardPage(card, v));
	}

}
