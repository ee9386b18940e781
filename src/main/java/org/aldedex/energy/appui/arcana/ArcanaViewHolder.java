/*
 * Binds one row of the tarot list to two or four card slots, depending on the is_wide resource.
 * bindRow turns the row position into card ordinals, and bindCard looks up each card's title,
 * drawable and click target from its ordinal. Tapping an image opens the card's page by its
 * lowercase enum name.
 */
package org.aldedex.energy.appui.arcana;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import intent.IntentHelper;
import org.aldedex.app.web.MyResRawWebViewActivity;
import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;
import org.aldedex.energy.api.ETarotCard;

class ArcanaViewHolder extends RecyclerView.ViewHolder {
	protected final boolean isWide;
	protected final ImageView[] icons;
	protected final TextView[] titles;

	public ArcanaViewHolder(View view) {
		super(view);

		// Read again for each holder; it has to agree with the row count the fragment chose from
		// the same resource.
		isWide = itemView.getResources().getBoolean(R.bool.is_wide);
		if(isWide) {
			icons = new ImageView[4];
			titles = new TextView[4];
			titles[0] = itemView.findViewById(R.id.tv_row_arcana0);
			titles[1] = itemView.findViewById(R.id.tv_row_arcana1);
			titles[2] = itemView.findViewById(R.id.tv_row_arcana2);
			titles[3] = itemView.findViewById(R.id.tv_row_arcana3);
			icons[0] = itemView.findViewById(R.id.iv_row_arcana0);
			icons[1] = itemView.findViewById(R.id.iv_row_arcana1);
			icons[2] = itemView.findViewById(R.id.iv_row_arcana2);
			icons[3] = itemView.findViewById(R.id.iv_row_arcana3);
		} else {
			icons = new ImageView[2];
			titles = new TextView[2];
			titles[0] = itemView.findViewById(R.id.tv_row_arcana0);
			titles[1] = itemView.findViewById(R.id.tv_row_arcana1);
			icons[0] = itemView.findViewById(R.id.iv_row_arcana0);
			icons[1] = itemView.findViewById(R.id.iv_row_arcana1);
		}
	}

	private static void openCard(ETarotCard eTarotCard, View v) {
		final String cardName = eTarotCard.name().toLowerCase();
		// The extra is the lowercase enum name, e.g. TRC7 gives "trc7".
		IntentHelper.startActivityWithExtra(v.getContext(), cardName, MyResRawWebViewActivity.class);
	}

	/**
	 * ordinal is the card ordinal used for both the enum and the titles array; cardIndex is
	 * the slot within the row. The cards array needs at least 23 entries.
	 */
	protected void bindCard(int ordinal, Resources resources, int cardIndex) {
		final String[] titles = ArcanaApp.getDataRepository().getStringArray(R.array.cards);

		final int isReversed = resources.getInteger(R.integer.is_reversed);
		final ETarotCard eTarotCard = ETarotCard.byIndex(ordinal);
		final String title = titles[ordinal];

		if(isReversed == 0) {
			this.titles[cardIndex].setVisibility(View.GONE);
		}

		// The drawable shares the enum's lowercase name and is looked up in the org.aldedex.energy
		// package.
		final int id = resources.getIdentifier(eTarotCard.name().toLowerCase(), "drawable",
				"org.aldedex.energy");
		bindCardViews(eTarotCard, title, this.titles[cardIndex], this.icons[cardIndex],
				resources.getDrawable(id));
	}

	protected void bindRow(int position) {
		final Resources res = itemView.getResources();
		// Card [order] is 1 based, positions is 0 based.
		final int first = (isWide ? 4 * position : 2 * position) + 1;
		bindCard(first, res, 0);
		final int next = first + 1;
		bindCard(next, res, 1);

		// Wide rows 0 to 4 hold four cards; row 5 reaches only cards 21 and 22, so its last two
		// slots stay empty.
		if(isWide && position < 5) {
			final int third = next + 1;
			bindCard(third, res, 2);
			bindCard(third + 1, res, 3);
		} else if(isWide) {
			// Slots 2 and 3 of the last row are cleared of any cards an earlier row left there.
			for(int slot = 2; slot < 4; slot++) {
				this.icons[slot].setImageDrawable(null);
				this.titles[slot].setText(null);
				this.icons[slot].setOnClickListener(null);
			}
		}
	}

	protected void bindCardViews(ETarotCard card, String title, TextView txt, ImageView img,
			Drawable drawable) {
		img.setImageDrawable(drawable);
		txt.setText(title);
		// The listener captures this card, so a recycled view gets a fresh listener for its new
		// card.
		img.setOnClickListener(v -> openCard(card, v));
	}
}
